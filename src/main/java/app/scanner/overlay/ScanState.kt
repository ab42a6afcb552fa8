package app.scanner.overlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import qr.barcode.scanner.camerax.CameraFragment
import qr.barcode.scanner.widgets.ScanTipsView

/**
 * Live scanning: each analysis frame is decoded off the main thread, then its codes go to the
 * bounds overlay and to the result preview and tips, on the main thread.
 */
class ScanState(val fragment: CameraFragment) : ScanFrameAnalyzer {
    var started = false
    var tipsShown = false
    var lastTipsTime = 0L
    @Volatile
    private var paused = false

    /**
     * Resuming re-arms the result preview and restarts the tips timer.
     */
    fun setPaused(paused: Boolean) {
        this.paused = paused
        if (!paused) {
            started = false
            lastTipsTime = System.currentTimeMillis()
        }
    }

    override fun analyze(image: CapturedImage) {
        if (paused) {
            image.close()
            return
        }
        val codes = BarcodeDecoder.decode(SizeUtils.rotate(image.toBitmap(), image.rotationDegrees))
        image.close()
        MainThread.run {
            if (!paused && fragment.view != null) {
                ScanOverlayAction(this, 1).invoke(codes)
                ScanOverlayAction(this, 0).invoke(codes)
            }
        }
    }
}

/**
 * Each new scanner screen becomes the current session; older instances show no tips.
 */
object ScanSession {
    private var current = 0
    fun start(): Int = ++current
    fun currentId(): Int = current
}

object ListUtils {
    fun hasItems(list: Collection<*>): Boolean = list.isNotEmpty()
}

/**
 * Kind 2: ends the loading animation, hides the preview and then runs the action.
 */
class PreviewCallback(private val kind: Int, private val action: () -> Unit, private val fragment: CameraFragment) : () -> Unit {
    override fun invoke() {
        fragment.binding.previewLayout.finishLoading {
            fragment.setPreviewVisible(false)
            action()
        }
    }
}

class ScanResultHandler(private val fragment: CameraFragment, private val barcodes: List<*>, private val fromGallery: Boolean) : () -> Unit {
    override fun invoke() {
        fragment.resultHandler.handle(barcodes, fromGallery)
    }
}

/**
 * Kind 10: fades the tip out, then moves to the next one, which the next frame shows.
 */
class DeferredTask(private val kind: Int, private val tips: List<*>, private val tipsView: ScanTipsView) : Runnable {
    override fun run() {
        val animator = ObjectAnimator.ofFloat(tipsView, "alpha", tipsView.alpha, 0.0f)
        animator.duration = 500L
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                tipsView.currentIndex = (tipsView.currentIndex + 1) % tips.size
                tipsView.isRunning = false
            }
        })
        animator.start()
    }
}
