/*
 * Small views for the scanner screen: an outline overlay for found codes, a credit count that can
 * pulse, a looping single-line marquee label, and a tip holder whose pending main-thread callbacks
 * are dropped when it leaves the window.
 */
package qr.barcode.scanner.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.scanner.overlay.DensityUtils

/**
 * Outlines the codes found in the current frame, in preview pixels.
 */
class BoundsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * Only setBounds replaces the list, so every change also triggers a redraw.
     */
    var bounds: List<Rect> = emptyList()
        private set
    private val paint = Paint().apply {
        color = Color.GREEN
        style = Paint.Style.STROKE
        // A 2 dp stroke, converted to pixels once when the view is built.
        strokeWidth = DensityUtils.dpToPx(2.0f).toFloat()
    }

    fun setBounds(bounds: List<Rect>) {
        this.bounds = bounds
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Rects are drawn as given, with no scaling, so callers must supply them in this view's
        // pixels.
        bounds.forEach { canvas.drawRect(it, paint) }
    }
}

class CategoryImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs)

/**
 * The credit balance; a refresh with animate pulses the count once.
 */
class CreditLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val countView = TextView(context).also { addView(it) }

    fun setCoinCount(count: Int) {
        countView.text = count.toString()
    }

    fun refresh(animate: Boolean) {
        if (animate) {
            // Scales to 130% over 150 ms, then back to 100% over another 150 ms; without animate,
            // refresh changes nothing, as the number itself is set through setCoinCount.
            countView.animate().scaleX(1.3f).scaleY(1.3f).setDuration(150L)
                .withEndAction { countView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start() }
                .start()
        }
    }
}

class MarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // A limit of -1 repeats the marquee scroll indefinitely.
        marqueeRepeatLimit = -1
    }
}

/**
 * One tip at a time over the camera preview.
 */
class ScanTipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    class Binding(val tipText: TextView)

    val binding = Binding(TextView(context).also {
        it.setTextColor(Color.WHITE)
        addView(it)
    })
    var isRunning = false
    var currentIndex = 0
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A null token removes every callback and message this handler holds, so no tip step runs
        // after detach.
        mainHandler.removeCallbacksAndMessages(null)
        isRunning = false
    }
}
