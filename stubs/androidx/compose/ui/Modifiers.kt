// Stand-in for Compose UI's ComposedModifierKt (b): materializing a modifier.
package androidx.compose.ui

import app.scanner.overlay.ComposerApi
import app.scanner.overlay.UiModifier

object b {
    /** materializeModifier: the chain as it is, since no element here is a composed one. */
    @JvmStatic fun c(composer: ComposerApi, m: UiModifier) = m
}
