package app.scanner.overlay

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.GraphicsLayerModifierKt
import androidx.compose.ui.node.ComposeUiNode

/** The stone section's alignments. */
object Alignments {
    @JvmField val boxAlignment = BoxPlacement(-1f, -1f)
    @JvmField val scaleAlignment = BoxPlacement(0f, -1f)
    @JvmField val pointerAlignment = BoxPlacement(0f, 1f)
    @JvmField val valueAlignment = HorizontalPlacement(0f)
    @JvmField val sectionAlignment = HorizontalPlacement(-1f)
    @JvmField val rowAlignment = VerticalPlacement(-1f)
}

object CardModifiers {
    /** Each card in the row takes an equal share of its width and its full height. */
    @JvmStatic fun cardModifier(): UiModifier = ModifierElement(ModifierElement(ModifierRoot.instance, "weight", 1f), "fillMaxHeight", 1f)
}

/** A clickable card: the icon and title, then its content. */
object PropertyCards {
    /** [content] is composed under the header; bit 0 of [defaults] means no modifier (full width). */
    @JvmStatic
    fun card(modifier: UiModifier?, title: String, iconRes: Int, onClick: () -> Any?, content: (Any?, Any?) -> Any?, composer: ComposerApi, changed: Int, defaults: Int) {
        val c = composer as ComposerImpl
        val m = if (defaults and 1 != 0) SizeKt.fillMaxWidth(ModifierRoot.instance, 1f) else modifier!!
        layout(c, ColumnMeasurePolicy(Arrangement.Top, Alignments.sectionAlignment), ModifierElement(m, "clickable", onClick)) {
            header(c, iconRes, title)
            content(c, 0)
        }
    }

    /** A card with an illustration (none when [imageRes] is 0) above the value; bit 5 of [defaults] means no image padding. */
    @JvmStatic
    fun imageCard(modifier: UiModifier, title: String, value: String, iconRes: Int, imageRes: Int, imagePadding: Float, onClick: () -> Any?,
                  composer: ComposerApi, changed: Int, defaults: Int) {
        val c = composer as ComposerImpl
        val padding = if (defaults and 32 != 0) 0f else imagePadding
        layout(c, ColumnMeasurePolicy(Arrangement.Top, Alignments.sectionAlignment), ModifierElement(modifier, "clickable", onClick)) {
            header(c, iconRes, title)
            c.startReplaceGroup(imageRes)
            if (imageRes != 0) {
                val image = PaddingKt.padding(SizeKt.height(ModifierRoot.instance, 64f), padding, padding, padding, padding, 0)
                ImageKt.Image(PainterResources.load(imageRes, c, 0), title, image, null, null, 0f, null, c, 0, 120)
            }
            c.endReplaceGroup()
            text(c, value, styles(c).bodyStyle)
        }
    }

    private fun header(c: ComposerImpl, iconRes: Int, title: String) {
        layout(c, RowMeasurePolicy(Arrangement.Start, Alignments.rowAlignment), ModifierRoot.instance) {
            ImageKt.Image(PainterResources.load(iconRes, c, 0), null, SizeKt.size(ModifierRoot.instance, 20f), null, null, 0f, null, c, 0, 120)
            text(c, title, styles(c).captionStyle)
        }
    }
}

/** The row with the stone's name; [tag] is set on it as its test tag when not null. */
object SearchSection {
    @JvmStatic
    fun show(modifier: UiModifier, header: String, tag: String?, composer: ComposerApi, changed: Int, defaults: Int) {
        val c = composer as ComposerImpl
        val m = SizeKt.fillMaxWidth(modifier, 1f)
        layout(c, RowMeasurePolicy(Arrangement.Start, Alignments.rowAlignment), if (tag == null) m else ModifierElement(m, "testTag", tag)) {
            text(c, header, styles(c).bodyStyle)
        }
    }
}

/**
 * Kind 1: the density card's body, the average and the range, shown once [second] (the section's visibility flag) is
 * on, like the hardness value row.
 */
class TaggedContent(kind: Int, private val first: Any?, private val second: Any?, private val third: Any?) : (Any?, Any?) -> Any? {
    init {
        require(kind == 1) { "kind $kind" }
    }

    override fun invoke(composer: Any?, changed: Any?) {
        val c = composer as ComposerImpl
        val visible = (second as MutableValue).value == true
        val layer = GraphicsLayerModifierKt.graphicsLayer(HorizontalAlignElement(Alignments.valueAlignment), if (visible) 1f else 0f, 0f, 0f, null, false, 131067)
        val m = PaddingKt.padding(layer, 0f, 16f, 0f, 0f, 13)
        layout(c, ColumnMeasurePolicy(Arrangement.Top, Alignments.valueAlignment), m) {
            text(c, (first as MeasuredRange).average, styles(c).bodyStyle)
            text(c, third as String, styles(c).captionStyle)
        }
    }
}

private fun layout(c: ComposerImpl, policy: LayoutPolicy, modifier: UiModifier, content: () -> Unit) {
    c.startReusableNode()
    if (c.inserting) c.createNode(ComposeUiNode.Constructor) else c.useNode()
    NodeUpdates.set(c, ComposeUiNode.SetMeasurePolicy, policy)
    NodeUpdates.set(c, ComposeUiNode.SetModifier, modifier)
    content()
    c.endNode()
}

private fun styles(c: ComposerImpl) = c.consume(TypographyKt.LocalTypography) as TextStyles

private fun text(c: ComposerImpl, text: String, style: TextStyles.Style) =
    TextKt.Text(text, ModifierRoot.instance, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, c, 0, 0, 65532)
