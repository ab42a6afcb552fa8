/*
 * Drags on the bar reach the single stored callback as progress divided by max, while
 * setLinearRatio moves the thumb from code without calling that callback.
 */
package qr.barcode.scanner.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import kotlin.math.roundToInt

/** The zoom slider: its position is the linear zoom, 0..1 over 0..max. Only the user's moves are reported. */
class ZoomSliderController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SeekBar(context, attrs) {
    private var listener: ((Float) -> Unit)? = null

    init {
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The toFloat avoids integer division: with max 100, progress 30 reaches the
                // callback as 0.3; moves made before a listener is set are dropped.
                if (fromUser) listener?.invoke(progress.toFloat() / max)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    fun setOnZoomChangeListener(listener: (Float) -> Unit) {
        this.listener = listener
    }

    fun setLinearRatio(ratio: Float) {
        // The ratio is clamped first, so 1.4 lands at max, and 0.304 with max 100 rounds to
        // progress 30.
        progress = (ratio.coerceIn(0f, 1f) * max).roundToInt()
    }
}
