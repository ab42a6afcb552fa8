package app.scanner.overlay

import android.content.Context
import android.graphics.Color
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt.LocalContext

object ResourceIds {
    /** The id of the drawable named [name] in the app's package; 0 when there is none. */
    @JvmStatic
    fun drawableId(name: String, composer: ComposerApi): Int {
        val context = (composer as ComposerImpl).consume(LocalContext) as Context
        return context.resources.getIdentifier(name, "drawable", context.packageName)
    }
}

object NumberParsing {
    /** The number in [text], or 0 when there is none. */
    @JvmStatic fun toFloat(text: String?) = text?.trim()?.toFloatOrNull() ?: 0f
}

object NumberText {
    /** A whole number without its ".0" (6.0 gives "6", 6.5 gives "6.5"). */
    @JvmStatic fun format(value: Float) = if (value % 1f == 0f) value.toLong().toString() else value.toString()
}

object ColorParser {
    /** "#RRGGBB" as a Compose color: the sRGB ARGB value in the high 32 bits. */
    @JvmStatic fun parse(hex: String) = Color.parseColor(hex).toLong() shl 32
}
