// Stand-in for Compose UI's graphicsLayer modifiers (GraphicsLayerModifierKt) and GraphicsLayerScope.
package androidx.compose.ui.graphics

import app.scanner.overlay.ModifierElement
import app.scanner.overlay.UiModifier

class GraphicsLayerScope {
    var alpha = 1f
    var rotationZ = 0f
}

object GraphicsLayerModifierKt {
    @JvmStatic fun graphicsLayer(m: UiModifier, block: (Any?) -> Any?): UiModifier = ModifierElement(m, "graphicsLayer", block)

    /** graphicsLayer(alpha = ...): of the kept arguments only alpha (bit 2 of [defaults]) is ever given. */
    @JvmStatic
    fun graphicsLayer(m: UiModifier, alpha: Float, kept2: Float, kept3: Float, kept4: Any?, kept5: Boolean, defaults: Int): UiModifier {
        val layerAlpha = if (defaults and 4 != 0) 1f else alpha
        return graphicsLayer(m) { (it as GraphicsLayerScope).alpha = layerAlpha }
    }
}
