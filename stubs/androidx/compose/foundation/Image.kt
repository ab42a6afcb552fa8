// Stand-in for Compose foundation's Image (ImageKt).
package androidx.compose.foundation

import androidx.compose.runtime.ComposerImpl
import app.scanner.overlay.BoxPlacement
import app.scanner.overlay.ComposerApi
import app.scanner.overlay.ImageScales
import app.scanner.overlay.ImageScaling
import app.scanner.overlay.ImageSource
import app.scanner.overlay.ModifierRoot
import app.scanner.overlay.UiModifier

object ImageKt {
    /** Image(painter, contentDescription, modifier, alignment, contentScale, alpha, colorFilter); a set bit in [defaults] means that argument is left out. */
    @JvmStatic
    fun Image(painter: ImageSource, contentDescription: String?, modifier: UiModifier?, alignment: BoxPlacement?, contentScale: ImageScaling?,
              alpha: Float, colorFilter: Any?, composer: ComposerApi, changed: Int, defaults: Int) {
        val c = composer as ComposerImpl
        val n = c.startLeaf("Image")
        n.modifier = if (defaults and 4 != 0) ModifierRoot.instance else modifier!!
        n.props["painter"] = painter
        n.props["contentDescription"] = contentDescription
        n.props["contentScale"] = if (defaults and 16 != 0) ImageScales.fit else contentScale
        n.props["alpha"] = if (defaults and 32 != 0) 1f else alpha
        c.endLeaf()
    }
}
