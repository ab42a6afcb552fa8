// Stand-in for Compose UI's onGloballyPositioned modifier (d).
package androidx.compose.ui.layout

import app.scanner.overlay.ModifierElement
import app.scanner.overlay.UiModifier

object d {
    @JvmStatic fun g(m: UiModifier, callback: (Any?) -> Any?): UiModifier = ModifierElement(m, "onGloballyPositioned", callback)
}
