// Stand-in for Compose UI's LayoutNode and its ComposeUiNode.Companion setters: the node tree the composer records.
package androidx.compose.ui.node

import androidx.compose.ui.graphics.GraphicsLayerScope
import app.scanner.overlay.ModifierRoot
import app.scanner.overlay.NodeCoordinates
import app.scanner.overlay.UiModifier

@Suppress("UNCHECKED_CAST")
class RecordedNode(@JvmField val kind: String) {
    @JvmField var parent: RecordedNode? = null
    @JvmField val children = ArrayList<RecordedNode>()
    @JvmField var modifier: UiModifier = ModifierRoot.instance
    /** What the setters and the Text, Image and Spacer emitters recorded on the node, by name. */
    @JvmField val props = HashMap<String, Any?>()

    fun all(): List<RecordedNode> = listOf(this) + children.flatMap { it.all() }
    fun texts() = all().mapNotNull { it.props["text"] as String? }
    fun withText(text: String) = all().first { it.props["text"] == text }
    fun withDescription(description: String) = all().first { it.props["contentDescription"] == description }
    fun elements(name: String) = modifier.elements().filter { it.name == name }.map { it.value }

    /** Runs the node's graphicsLayer blocks on a fresh scope, as drawing does. */
    fun layer() = GraphicsLayerScope().also { scope -> elements("graphicsLayer").forEach { (it as (Any?) -> Any?)(scope) } }

    /** The alpha the node is drawn with: its layer's alpha times its ancestors'. */
    fun drawnAlpha(): Float = layer().alpha * (parent?.drawnAlpha() ?: 1f)

    /** Tells the node's onGloballyPositioned callbacks where layout placed it. */
    fun positioned(coordinates: NodeCoordinates) = elements("onGloballyPositioned").forEach { (it as (Any?) -> Any?)(coordinates) }

    /** A click on the node: the nearest clickable node, itself or an ancestor, runs its action. */
    fun click() {
        val target = generateSequence(this) { it.parent }.first { it.elements("clickable").isNotEmpty() }
        (target.elements("clickable")[0] as () -> Any?)()
    }
}

object ComposeUiNode {
    @JvmField val Constructor: () -> Any? = { RecordedNode("Layout") }
    @JvmField val SetModifier: (Any?, Any?) -> Any? = { node, m -> (node as RecordedNode).modifier = m as UiModifier }
    @JvmField val SetCompositionLocalMap = setter("locals")
    @JvmField val SetMeasurePolicy = setter("policy")
    @JvmField val SetCompositeKeyHash = setter("keyHash")

    private fun setter(name: String): (Any?, Any?) -> Any? = { node, value -> (node as RecordedNode).props[name] = value }
}
