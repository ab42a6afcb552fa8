// Stand-in for Compose foundation.layout: size (s), padding (g), Arrangement (b), Box (d, f), Column (h), Row (r) and align.
package androidx.compose.foundation.layout

import app.scanner.overlay.BoxPlacement
import app.scanner.overlay.HorizontalPlacement
import app.scanner.overlay.HorizontalSpacing
import app.scanner.overlay.LayoutPolicy
import app.scanner.overlay.ModifierElement
import app.scanner.overlay.ModifierRoot
import app.scanner.overlay.UiModifier
import app.scanner.overlay.VerticalPlacement
import app.scanner.overlay.VerticalSpacing

object s {
    @JvmStatic fun b(m: UiModifier, fraction: Float): UiModifier = ModifierElement(m, "fillMaxWidth", fraction)
    @JvmStatic fun c(m: UiModifier, dp: Float): UiModifier = ModifierElement(m, "height", dp)
    @JvmStatic fun h(m: UiModifier, dp: Float): UiModifier = ModifierElement(m, "size", dp)
}

object g {
    /** padding(start, top, end, bottom); a set bit in [defaults] means 0 dp for that side. */
    @JvmStatic
    fun q(m: UiModifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): UiModifier =
        ModifierElement(m, "padding", listOf(start, top, end, bottom).mapIndexed { i, dp -> if (defaults shr i and 1 != 0) 0f else dp })

    /** height(IntrinsicSize.Min). */
    @JvmStatic fun g(m: UiModifier): UiModifier = ModifierElement(m, "height", "IntrinsicSize.Min")
}

/** An arrangement: the space between children, in dp. */
class Arrangement(val spacing: Float) : HorizontalSpacing, VerticalSpacing

object b {
    @JvmField val a: HorizontalSpacing = Arrangement(0f)
    @JvmField val c: VerticalSpacing = Arrangement(0f)
    @JvmStatic fun g(dp: Float) = Arrangement(dp)
}

class BoxPolicy(val alignment: BoxPlacement, val propagateMinConstraints: Boolean) : LayoutPolicy

object d {
    @JvmStatic fun d(alignment: BoxPlacement, propagateMinConstraints: Boolean): LayoutPolicy = BoxPolicy(alignment, propagateMinConstraints)
}

class f private constructor() {
    fun a(m: UiModifier, alignment: BoxPlacement): UiModifier = ModifierElement(m, "align", alignment)

    companion object {
        @JvmField val a = f()
    }
}

class h(val arrangement: VerticalSpacing, val alignment: HorizontalPlacement) : LayoutPolicy

class r(val arrangement: HorizontalSpacing, val alignment: VerticalPlacement) : LayoutPolicy

class HorizontalAlignElement(alignment: HorizontalPlacement) : ModifierElement(ModifierRoot.instance, "align", alignment)
