// Stand-in for Compose foundation.layout: size (SizeKt), padding (PaddingKt), IntrinsicKt, Arrangement, Box (BoxKt,
// BoxScopeInstance), the Column and Row measure policies and align.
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

object SizeKt {
    @JvmStatic fun fillMaxWidth(m: UiModifier, fraction: Float): UiModifier = ModifierElement(m, "fillMaxWidth", fraction)
    @JvmStatic fun height(m: UiModifier, dp: Float): UiModifier = ModifierElement(m, "height", dp)
    @JvmStatic fun size(m: UiModifier, dp: Float): UiModifier = ModifierElement(m, "size", dp)
}

/**
 * Negative sides are recorded as given in this stub, unlike Compose, whose padding throws
 * IllegalArgumentException for them.
 */
object PaddingKt {
    /** padding(start, top, end, bottom); a set bit in [defaults] means 0 dp for that side. */
    @JvmStatic
    fun padding(m: UiModifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): UiModifier =
        ModifierElement(m, "padding", listOf(start, top, end, bottom).mapIndexed { i, dp -> if (defaults shr i and 1 != 0) 0f else dp })
}

object IntrinsicKt {
    /** height(IntrinsicSize.Min). */
    @JvmStatic fun height(m: UiModifier): UiModifier = ModifierElement(m, "height", "IntrinsicSize.Min")
}

/** An arrangement: the space between children, in dp. */
class SpacedArrangement(val spacing: Float) : HorizontalSpacing, VerticalSpacing

object Arrangement {
    @JvmField val Start: HorizontalSpacing = SpacedArrangement(0f)
    @JvmField val Top: VerticalSpacing = SpacedArrangement(0f)
    @JvmStatic fun spacedBy(dp: Float) = SpacedArrangement(dp)
}

class BoxPolicy(val alignment: BoxPlacement, val propagateMinConstraints: Boolean) : LayoutPolicy

object BoxKt {
    /**
     * Builds a new policy on every call in this stub, unlike Compose, which hands out cached
     * policies for its nine standard alignments.
     */
    @JvmStatic fun maybeCachedBoxMeasurePolicy(alignment: BoxPlacement, propagateMinConstraints: Boolean): LayoutPolicy = BoxPolicy(alignment, propagateMinConstraints)
}

class BoxScopeInstance private constructor() {
    fun align(m: UiModifier, alignment: BoxPlacement): UiModifier = ModifierElement(m, "align", alignment)

    companion object {
        @JvmField val INSTANCE = BoxScopeInstance()
    }
}

class ColumnMeasurePolicy(val arrangement: VerticalSpacing, val alignment: HorizontalPlacement) : LayoutPolicy

class RowMeasurePolicy(val arrangement: HorizontalSpacing, val alignment: VerticalPlacement) : LayoutPolicy

class HorizontalAlignElement(alignment: HorizontalPlacement) : ModifierElement(ModifierRoot.instance, "align", alignment)
