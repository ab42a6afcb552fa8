package app.scanner.overlay

import android.animation.TimeInterpolator
import android.content.Context
import android.content.res.Resources
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope
import qr.barcode.scanner.camerax.view.CameraFinderView
import qr.barcode.scanner.camerax.view.ScanLoadingHintLayout
import kotlin.math.abs

/** Receives analysis frames on the analysis thread. */
interface ScanFrameAnalyzer {
    fun analyze(image: CapturedImage)
}

fun interface OnFinderScaleListener {
    fun onScale(scaleFactor: Float)
}

/**
 * Kind 0: the finder's pinch detector. Each step whose factor differs from 1 by at least the view's sensitivity
 * is multiplied into the view's scale factor and passed to its listener; smaller steps accumulate.
 */
class ScaleDetectorInitializer(val kind: Int, val context: Context, val view: CameraFinderView) : () -> Any? {
    override fun invoke(): Any? = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            view.scaling = true
            view.scaleFactor = 1f
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val step = detector.scaleFactor
            if (abs(step - 1f) < view.scaleSensitivity) return false
            view.scaleFactor *= step
            view.scaleListener?.onScale(step)
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            view.scaling = false
        }
    })
}

object DensityUtils {
    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

object ScreenUtils {
    /** The system's status bar height, or 0 when the platform has none. */
    @JvmStatic
    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}

/** Kind 1 (the only one used): ease-out, 1 - (1 - t)². */
class EaseInterpolator(val kind: Int) : TimeInterpolator {
    override fun getInterpolation(input: Float) = 1f - (1f - input) * (1f - input)
}

/** The fly-in has landed (kind 0 along x, kind 1 along y): the overlay, already in place, shows over the preview. */
class PreviewEndAction(val views: PreviewBinding, val kind: Int) : Runnable {
    override fun run() {
        views.overlayView.visibility = View.VISIBLE
    }
}

class PreviewBinding(
    @JvmField val previewView: ImageView,
    @JvmField val actionView: View,
    @JvmField val loadingHint: ScanLoadingHintLayout,
    @JvmField val overlayView: View,
)

/** Takes photos; their processing runs on [scope]. */
class CaptureHost(@JvmField val scope: CoroutineScope)

interface CaptureResultHandler {
    fun onSuccess(result: Any?) {}

    fun onFailure(error: Throwable) {}
}

/** Turns a captured image into what CaptureResultHandler.onSuccess receives. */
fun interface OutputStrategy {
    fun process(image: CapturedImage): Any?
}
