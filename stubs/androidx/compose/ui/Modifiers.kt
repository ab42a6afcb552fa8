// Stand-in for Compose UI's ComposedModifierKt: materializing a modifier.
package androidx.compose.ui

import app.scanner.overlay.ComposerApi
import app.scanner.overlay.UiModifier

object ComposedModifierKt {
    /** materializeModifier: the chain as it is, since no element here is a composed one. */
    @JvmStatic fun materializeModifier(composer: ComposerApi, m: UiModifier) = m
}
