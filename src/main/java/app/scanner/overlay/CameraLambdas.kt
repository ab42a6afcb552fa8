package app.scanner.overlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref

/** Kind 24 (the only one used): the single analysis thread. */
class LazyInitializers(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = Executors.newSingleThreadExecutor()
}

/** Kind 2: the focus mode, always centre focus. Kind 1: a zoom has ended; the finder centre is refocused. */
class ControllerCallbacks(val controller: CameraPreviewController, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (kind == 2) return controller.centerFocusMode
        controller.zoomAnimating = false
        CameraPreviewController.focusOnFinder(controller)
        return Unit
    }
}

/** Kind 0: the slider's position, animated onto the camera. Kind 1: a zoom state moves the slider unless a zoom animates. */
class ZoomCallbacks(val controller: CameraPreviewController, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (kind == 0) {
            CameraPreviewController.applyLinearZoom(controller, value as Float, 2)
        } else if (value is ZoomInfo && !controller.zoomAnimating) {
            controller.zoomSlider.setLinearRatio(value.linearZoom())
        }
    }
}

/** Passes analysis frames to the scan state, and turns a pinch on the finder into an immediate zoom step. */
class CameraListener(val controller: CameraPreviewController) : AnalysisUseCase.Analyzer, OnFinderScaleListener {
    override fun analyze(image: CapturedImage) = controller.frameAnalyzer.analyze(image)

    override fun onScale(scaleFactor: Float) {
        val camera = controller.camera ?: return
        val zoom = camera.core.cameraInfo.impl.zoomState().currentValue() as ZoomInfo? ?: return
        CameraPreviewController.applyLinearZoom(controller, (zoom.linearZoom() + scaleFactor - 1f).coerceIn(0f, 1f), 4)
    }
}

/** Kind 1: the analysis thread stops when the owner is destroyed. */
class LifecycleCallbacks(val kind: Int, val controller: CameraPreviewController) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) (controller.executor.value as ExecutorService).shutdown()
    }
}

/** Kind 5: the focus result is not acted on. */
class FocusCallbacks(val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {}
}

/** A failed focus is tried again, up to three tries in all, while the same camera is bound. */
class FocusResultListener(
    val future: CameraFuture<FocusResult>,
    val attempts: Ref.IntRef,
    val onResult: Function1<*, *>,
    val controller: CameraPreviewController,
    val camera: Controller,
    val kind: Int,
) : Runnable {
    override fun run() {
        val success = runCatching { future.get().isFocusSuccessful }.getOrDefault(false)
        if (!success && attempts.element < 2 && controller.camera === camera) {
            attempts.element++
            CameraPreviewController.focusAt(controller, camera, attempts, onResult)
            return
        }
        controller.focusInProgress = false
        controller.lastFocusTime = System.currentTimeMillis()
        @Suppress("UNCHECKED_CAST")
        (onResult as (Boolean) -> Any?)(success)
    }
}

/** Kind 1: sets the camera's linear zoom. */
class CameraCallbacks(val camera: Controller, val kind: Int) : (Float) -> Any? {
    override fun invoke(value: Float): Any? = camera.core.cameraControl.setLinearZoom(value)
}

class ZoomAnimation(
    val from: Float,
    val to: Float,
    val durationMs: Long,
    val setter: (Float) -> Any?,
    val controller: CameraPreviewController,
    val onDone: () -> Any?,
) : Runnable {
    override fun run() {
        controller.zoomAnimating = true
        val animator = ValueAnimator.ofFloat(from, to)
        animator.duration = durationMs
        animator.addUpdateListener { setter(it.animatedValue as Float) }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onDone()
            }
        })
        animator.start()
    }
}

object MainThread {
    /** Runs the task now on the main thread, else posts it there. */
    @JvmStatic
    fun run(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else Handler(Looper.getMainLooper()).post(task)
    }
}
