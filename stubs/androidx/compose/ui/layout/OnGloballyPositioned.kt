// Stand-in for Compose UI's onGloballyPositioned modifier (OnGloballyPositionedModifierKt).
package androidx.compose.ui.layout

import app.scanner.overlay.ModifierElement
import app.scanner.overlay.UiModifier

object OnGloballyPositionedModifierKt {
    /**
     * The callback runs only when RecordedNode.positioned is called, not after layout as in
     * Compose.
     */
    @JvmStatic fun onGloballyPositioned(m: UiModifier, callback: (Any?) -> Any?): UiModifier = ModifierElement(m, "onGloballyPositioned", callback)
}
