// Stand-in for Compose material3's Text (TextKt) and LocalTypography (TypographyKt).
package androidx.compose.material3

import androidx.compose.runtime.ComposerImpl
import app.scanner.overlay.ComposerApi
import app.scanner.overlay.LocalKey
import app.scanner.overlay.ModifierRoot
import app.scanner.overlay.TextStyles
import app.scanner.overlay.UiModifier

object TextKt {
    /** Text(text, modifier, color, ..., style); a set bit in [defaults] means that argument is left out. Records text, modifier, color and style. */
    @JvmStatic
    fun Text(text: String, modifier: UiModifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?, fontFamily: Any?,
             letterSpacing: Long, textDecoration: Any?, textAlign: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
             minLines: Int, onTextLayout: Any?, style: TextStyles.Style?, composer: ComposerApi, changed: Int, changed1: Int, defaults: Int) {
        val c = composer as ComposerImpl
        val n = c.startLeaf("Text")
        n.modifier = if (defaults and 2 != 0) ModifierRoot.instance else modifier!!
        n.props["text"] = text
        n.props["color"] = if (defaults and 4 != 0) null else color
        n.props["style"] = if (defaults and 65536 != 0) null else style
        c.endLeaf()
    }
}

object TypographyKt {
    @JvmField val LocalTypography = LocalKey("LocalTypography", true, TextStyles(TextStyles.Style("body", 16f), TextStyles.Style("caption", 12f)))
}
