/*
 * Binds CameraX preview, still-capture and frame-analysis use cases to the back camera and then
 * drives zoom, torch and tap-free focus on that bound camera. bindCamera must run first: it builds
 * the three use cases, wires the analyzer, zoom slider and pinch listener, and only at its end
 * stores the bound camera that toggleTorch, focusOnFinder and applyLinearZoom read. Until then
 * those calls return early or do nothing. Zoom changes from the slider, pinch or code all go
 * through applyLinearZoom and animateZoom. Focus requests go through focusOnFinder and focusAt,
 * guarded by focusInProgress.
 */
package app.scanner.overlay

import android.content.Context
import android.graphics.PointF
import android.os.Trace
import android.util.Size
import android.view.View
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.view.PreviewView
import androidx.lifecycle.Lifecycle
import java.util.Objects
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import qr.barcode.scanner.camerax.view.CameraFinderView
import qr.barcode.scanner.widgets.ZoomSliderController

/**
 * Controller quản lý CameraX lifecycle và các thao tác camera.
 */
class CameraPreviewController(
    val context: Context,
    val previewView: PreviewView,
    val finderView: CameraFinderView,
    val zoomSlider: ZoomSliderController,
    val frameAnalyzer: ScanFrameAnalyzer,
) {
    /**
     * Copied from the analysis use case's resolution details at the end of bindCamera; if no
     * resolution info is reported, it keeps its previous value.
     */
    var analysisRotationDegrees: Int = 0

    // Camera holders
    var camera: Controller? = null
    /**
     * bindCamera rebuilds and replaces each of these use cases on every call, before binding them.
     */
    var preview: Preview? = null
    var imageAnalysis: AnalysisUseCase? = null
    var imageCapture: CaptureUseCase? = null

    /**
     * Read back from each use case's resolution info after binding, so they hold what the camera
     * reported rather than the sizes passed to the resolution rules.
     */
    var previewResolution: Size? = null
    var analysisResolution: Size? = null
    var zoomAnimating: Boolean = false
    var lastFocusTime: Long = 0L
    /**
     * focusOnFinder sets this before it starts a request and refuses to start another while it is
     * true; in this class only focusAt's zero-size path clears it.
     */
    var focusInProgress: Boolean = false

    /**
     * Resolved on the first bindCamera and cast to ExecutorService, which is registered as the
     * executor the frame analyzer runs on.
     */
    val executor: Lazy<Any?> = lazy(LazyInitializers(24))
    /**
     * Its value is cast to String and compared with centerFocusMode; focusOnFinder does nothing
     * unless they are equal.
     */
    val focusMode: Lazy<Any?> = lazy(ControllerCallbacks(this, 2))
    val centerFocusMode: String = "center"
    val autoFocusMode: String = "auto"
    /**
     * Any null along the chain, such as no bound camera, makes the comparison false; toggleTorch
     * uses the same value 1 as its "on" test.
     */
    val isFlashOn: Boolean get() = camera?.core?.cameraInfo?.impl?.torchState()?.currentValue() == 1

    /**
     * The target is clamped to 0..1. A jump of 0.1 or more with immediate false is animated for
     * delta*500 ms, with a floor of 100 ms; for example, 0.2 to 0.9 gives 350 ms, and 0.0 to 0.15
     * gives 75 ms, raised to 100. A smaller jump is applied at once.
     */
    fun animateZoom(from: Float, to: Float, immediate: Boolean, setter: (Float) -> Any?, onDone: () -> Any?) {
        val target = to.coerceIn(0.0f, 1.0f)
        val delta = abs(target - from)
        if (!immediate && !(delta < 0.1f)) {
            val duration = (delta * 500).toLong()
            val clampedDuration = if (duration < 100L) 100L else duration
            MainThread.run(ZoomAnimation(from, target, clampedDuration, setter, this, onDone))
            return
        }
        setter(target)
        // onDone is posted through finderView rather than called inline, so it runs on a later
        // pass of the view's message queue in both branches.
        finderView.postDelayed({ onDone() }, 0L)
    }

    /**
     * The context must implement LifecycleOwner, or this throws IllegalArgumentException. Every use
     * case is unbound first, so each call starts from an empty binding.
     */
    fun bindCamera(cameraProvider: CameraProvider) {
        if (context !is androidx.lifecycle.LifecycleOwner) {
            throw IllegalArgumentException("Context must be LifecycleOwner")
        }

        // The trace section is closed in finally, so a throwing unbind does not leave it open.
        Trace.beginSection(TraceTags.sectionName("CX:unbindAll"))
        try {
            ThreadChecks.checkMainThread()
            CameraProvider.setOperatingMode(cameraProvider, 0)
            cameraProvider.lifecycleCameras.unbindAll()
        } finally {
            Trace.endSection()
        }

        // The preview asks for 1920x1080 under the default aspect rule, and its frames are drawn
        // into previewView's surface.
        val previewBuilder = UseCaseConfigBuilder(2)
        val previewSize = Size(1920, 1080)
        val aspectRule = AspectRatioRule.DEFAULT
        val previewRule = ResolutionRule(previewSize, 1)
        val previewChoice = ResolutionChoice(aspectRule, previewRule)
        val selectorOption = OutputConfig.RESOLUTION_SELECTOR
        previewBuilder.options.insertOption(selectorOption, previewChoice)
        val builtPreview = previewBuilder.buildPreview()
        builtPreview.setSurfaceProvider(previewView.surfaceProvider)
        this.preview = builtPreview

        // Still capture asks for the same 1920x1080 size, with a different rule flag and an
        // explicit capture-mode option.
        val captureBuilder = UseCaseConfigBuilder(1)
        val captureSize = Size(1920, 1080)
        val captureRule = ResolutionRule(captureSize, 3)
        val captureChoice = ResolutionChoice(aspectRule, captureRule)
        captureBuilder.options.insertOption(selectorOption, captureChoice)
        val captureModeOption = CaptureConfig.CAPTURE_MODE
        captureBuilder.options.insertOption(captureModeOption, 1)
        this.imageCapture = captureBuilder.buildCapture()

        // Analysis asks for a smaller 960x540 size. Its options are frozen into a config bundle
        // and validated before the use case is created.
        val analysisBuilder = UseCaseConfigBuilder(0)
        val analysisSize = Size(960, 540)
        val analysisRule = ResolutionRule(analysisSize, 3)
        val analysisChoice = ResolutionChoice(aspectRule, analysisRule)
        analysisBuilder.options.insertOption(selectorOption, analysisChoice)
        val outputFormatOption = AnalysisConfig.OUTPUT_FORMAT
        analysisBuilder.options.insertOption(outputFormatOption, 1)
        val backpressureOption = AnalysisConfig.BACKPRESSURE_STRATEGY
        analysisBuilder.options.insertOption(backpressureOption, 0)
        val analysisConfig = AnalysisConfig(ConfigBundle.from(analysisBuilder.options))
        OutputConfig.validateConfig(analysisConfig)
        val analysis = AnalysisUseCase(analysisConfig)
        val service = executor.value as ExecutorService
        val frameListener = CameraListener(this)
        // The analyzer and its executor are swapped under both locks, outer then inner, so frame
        // delivery never sees the adapter and executor out of step.
        synchronized(analysis.analysisLock) {
            val holder = analysis.analyzerHolder
            val adapter = AnalyzerAdapter(3, frameListener)
            synchronized(holder.analyzerLock) {
                holder.subjectAnalyzer = adapter
                holder.userExecutor = service
            }
            // notifyActive runs only when no analyzer was subscribed before, so re-assigning an
            // analyzer does not re-activate the use case.
            if (analysis.subscribedAnalyzer == null) {
                analysis.notifyActive()
            }
            analysis.subscribedAnalyzer = frameListener
        }
        this.imageAnalysis = analysis

        val owner: androidx.lifecycle.LifecycleOwner = context
        // A new lifecycle observer is added on every call, so repeated binds register one observer
        // each time.
        owner.lifecycle.addObserver(LifecycleCallbacks(1, this))

        val cameraSelector = CameraSelection.DEFAULT_BACK_CAMERA
        val useCases = arrayOf<UseCase?>(this.preview, this.imageCapture, this.imageAnalysis)

        Trace.beginSection(TraceTags.sectionName("CX:bindToLifecycle"))
        val boundCamera: Controller
        try {
            val cameraX = cameraProvider.cameraX
            val operatingMode: Int
            // Without a CameraX instance the mode counts as 0. An instance whose camera factory is
            // missing throws instead, and concurrent mode (2) is rejected before anything is
            // bound.
            if (cameraX == null) {
                operatingMode = 0
            } else {
                val factory = cameraX.cameraFactory ?: throw IllegalStateException("CameraX not initialized yet.")
                operatingMode = factory.coordinator.operatingMode
            }
            if (operatingMode == 2) {
                throw UnsupportedOperationException("bindToLifecycle for single camera is not supported in concurrent camera mode, call unbindAll() first")
            }
            CameraProvider.setOperatingMode(cameraProvider, 1)
            // All three use cases are bound together to the owner's lifecycle on the default back
            // camera; if this throws, camera keeps its previous value.
            boundCamera = cameraProvider.bindUseCases(owner, cameraSelector, null, emptyList(), *useCases)
        } finally {
            Trace.endSection()
        }

        // Each resolution is read only when CameraX reports resolution info. Analysis also records
        // the rotation the frames arrive in.
        val boundPreview: UseCase? = this.preview
        if (boundPreview != null) {
            val resolutionInfo = boundPreview.resolutionInfo
            if (resolutionInfo != null) {
                previewResolution = (resolutionInfo.details as ResolutionDetails).resolution
                Objects.toString(previewResolution)
            }
        }

        val boundCapture = this.imageCapture
        if (boundCapture != null) {
            val resolutionInfo = boundCapture.resolutionInfo
            if (resolutionInfo != null) {
                Objects.toString((resolutionInfo.details as ResolutionDetails).resolution)
            }
        }

        val boundAnalysis: UseCase? = this.imageAnalysis
        if (boundAnalysis != null) {
            val resolutionInfo = boundAnalysis.resolutionInfo
            if (resolutionInfo != null) {
                val details = resolutionInfo.details as ResolutionDetails
                val size = details.resolution
                analysisResolution = size
                analysisRotationDegrees = details.rotationDegrees
                Objects.toString(size)
            }
        }

        // Setup zoom listeners
        zoomSlider.setOnZoomChangeListener(ZoomCallbacks(this, 0))
        // A separate CameraListener instance from the analyzer's receives the finder's pinch-scale
        // events.
        val scaleListener = CameraListener(this)
        finderView.setOnScaleListener(scaleListener)

        // Observe the zoom state for as long as the owner's lifecycle is alive.
        val zoomState = boundCamera.core.cameraInfo.impl.zoomState()
        val onZoomState = ZoomCallbacks(this, 1)
        val observer = ObserverAdapter(onZoomState)
        ObservableValue.assertMainThread("observe")
        // The zoom-state observer is registered the way LiveData.observe does it. A DESTROYED
        // owner registers nothing, and a new entry is appended to the tail of the observer map's
        // linked list.
        if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            val bound = BoundObserver(zoomState, owner, observer)
            val observers = zoomState.observers
            val existing = observers.get(observer)
            val previous: Any?
            if (existing != null) {
                previous = existing.value
            } else {
                val entry = MapEntry(observer, bound)
                observers.size++
                val last = observers.end
                if (last == null) {
                    observers.start = entry
                    observers.end = entry
                } else {
                    last.next = entry
                    entry.previous = last
                    observers.end = entry
                }
                previous = null
            }
            // The same observer bound to a different owner is refused. Only a new registration is
            // added to the lifecycle, so the observer follows the owner's start and stop.
            val wrapper = previous as ObserverWrapper?
            if (wrapper != null && !wrapper.isAttachedTo(owner)) {
                throw IllegalArgumentException("Cannot add the same observer with different lifecycles")
            }
            if (wrapper == null) {
                owner.lifecycle.addObserver(bound)
            }
        }
        // Stored last, so other methods see a camera only after binding and listener setup have
        // succeeded.
        camera = boundCamera
    }

    /**
     * Returns false with no camera. Otherwise it returns the inverse of the current torch state,
     * even when turnOff forces the torch off. For example, if the torch is off and turnOff is
     * true, it calls enableTorch(false) and returns true.
     */
    fun toggleTorch(turnOff: Boolean): Boolean {
        val camera = this.camera
        if (camera == null) {
            return false
        }
        val core = camera.core
        val control = core.cameraControl
        val torchState = core.cameraInfo.impl.torchState().currentValue() as Int?
        val enable = !(torchState != null && torchState == 1)
        control.enableTorch(if (!turnOff) enable else false)
        return enable
    }

    companion object {
        /**
         * Starts a focus only in centre mode, with a bound camera and no focus already pending.
         * focusInProgress is set before the request so overlapping calls return early.
         */
        @JvmStatic
        fun focusOnFinder(controller: CameraPreviewController) {
            val onResult = FocusCallbacks(5)
            if ((controller.focusMode.value as String) == controller.centerFocusMode && !controller.focusInProgress) {
                // A fresh counter starting at 0 is handed to the result listener for this request.
                val attempts = Ref.IntRef()
                val camera = controller.camera
                if (camera != null) {
                    controller.focusInProgress = true
                    focusAt(controller, camera, attempts, onResult)
                }
            }
        }

        /**
         * Meters at the finder's centre, mapped into previewView's normalised 0..1 space. For
         * example, with the view at screen (0,100) at 1080x1920 and the finder at (0,100) with
         * rect centre (540,800), the point is x=540, y=800, normalised to (0.5, 0.4167).
         */
        @JvmStatic
        fun focusAt(controller: CameraPreviewController, camera: Controller, attempts: Ref.IntRef, onResult: Function1<*, *>) {
            val view: View = controller.previewView
            val finder = controller.finderView
            val width = view.width
            var point: FocusPoint? = null
            if (width != 0 && view.height != 0) {
                // Focus on the finder's centre, or the preview's centre when the finder has no size yet.
                val finderRect = finder.getFinderRect()
                val x: Float
                val y: Float
                if (finderRect.width() != 0 && finderRect.height() != 0) {
                    val viewLocation = IntArray(2)
                    val finderLocation = IntArray(2)
                    view.getLocationOnScreen(viewLocation)
                    finder.getLocationOnScreen(finderLocation)
                    // Both centres are converted to screen coordinates and then made relative to
                    // the preview, because the finder and the preview can sit at different screen
                    // offsets.
                    val centerX = finderRect.centerX() + finderLocation[0]
                    val centerY = finderRect.centerY() + finderLocation[1]
                    x = (centerX - viewLocation[0]).toFloat()
                    y = (centerY - viewLocation[1]).toFloat()
                } else {
                    x = view.width / 2.0f
                    y = view.height / 2.0f
                }
                val normalized = PointF(x / view.width.toFloat(), y / view.height.toFloat())
                point = FocusPoint()
                point.x = normalized.x
                point.y = normalized.y
                point.size = 0.15f
                point.aspectRatio = null
            }
            // A preview with no size yet yields no point, so the pending flag is cleared here to
            // let later focus attempts run.
            if (point == null) {
                controller.focusInProgress = false
                return
            }
            val action = FocusAction(FocusAction(point))
            // The result listener runs on the main executor and receives the controller, camera
            // and attempts counter.
            val future = (camera.core.cameraControl.delegate as FocusControl).startFocusAndMetering(action)
            future.addListener(
                FocusResultListener(future, attempts, onResult, controller, camera, 0),
                androidx.core.content.ContextCompat.getMainExecutor(controller.previewView.context)
            )
        }

        // Flag 2 animates the change, flag 4 also moves the zoom slider.
        @JvmStatic
        fun applyLinearZoom(controller: CameraPreviewController, ratio: Float, flags: Int) {
            // The flags are tested by bit. For example, 6 animates and also moves the slider,
            // while 0 applies at once and leaves the slider alone.
            var fromSlider = true
            val immediate = (flags and 2) == 0
            if ((flags and 4) != 0) {
                fromSlider = false
            }
            val camera = controller.camera ?: return
            // Nothing happens until a camera is bound and its zoom state has a value; the current
            // linear zoom is the animation's start.
            val zoom = camera.core.cameraInfo.impl.zoomState().currentValue() as ZoomInfo? ?: return
            val current = zoom.linearZoom()
            if (!fromSlider) {
                // The slider gets the unclamped ratio, while animateZoom clamps the camera's
                // target to 0..1.
                controller.zoomSlider.setLinearRatio(ratio)
            }
            controller.animateZoom(current, ratio, immediate, CameraCallbacks(camera, 1), ControllerCallbacks(controller, 1))
        }
    }
}
