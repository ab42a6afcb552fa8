// Stand-in for the camera device and CameraX's provider, camera control, focus, zoom and image internals.
package app.scanner.overlay

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Looper
import android.util.Rational
import android.util.Size
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageCapturedCallback
import androidx.camera.core.ResolutionInfo
import androidx.camera.core.UseCase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Executor

/** One back camera per lifecycle owner, until it is destroyed; a use case gets the resolution its ResolutionRule asks for. */
open class CameraProvider {
    val lifecycleCameras = CameraRepository()
    var cameraX: CameraXCore? = CameraXCore()

    fun bindUseCases(owner: LifecycleOwner, selector: CameraSelection, viewPort: Any?, effects: List<Any>, vararg useCases: UseCase?): Controller {
        val cameras = lifecycleCameras.cameras
        val camera = cameras.getOrPut(owner) {
            // The owner's camera is released when the owner is destroyed.
            owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) cameras.remove(owner)?.core?.unbindAll()
            })
            Controller(CameraCore())
        }
        useCases.filterNotNull().filter { it !in camera.core.useCases }.forEach(camera.core::bind)
        return camera
    }

    companion object {
        @JvmStatic
        fun setOperatingMode(provider: CameraProvider, mode: Int) {
            provider.cameraX?.cameraFactory?.coordinator?.operatingMode = mode
        }
    }
}

class CameraRepository {
    val cameras = mutableMapOf<LifecycleOwner, Controller>()

    fun unbindAll() = cameras.values.forEach { it.core.unbindAll() }
}

class CameraXCore {
    var cameraFactory: CameraFactory? = CameraFactory()
}

class CameraFactory {
    val coordinator = CameraCoordinator()
}

class CameraCoordinator {
    var operatingMode = 0
}

class CameraSelection(val lensFacing: Int) {
    companion object {
        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelection(1)
    }
}

class Controller(val core: CameraCore)

/**
 * The device. It sees [scene], an upright Bitmap; the sensor is turned 90 degrees, so its images are the scene
 * rotated by -90 degrees and scaled to the use case's resolution. Setting the scene makes one analysis frame.
 */
class CameraCore {
    val cameraInfo = CameraInfoHolder(CameraInfoImpl())
    val cameraControl = CameraControl(cameraInfo.impl)
    val useCases = mutableListOf<UseCase>()
    val sensorRotationDegrees = 90

    var scene: Bitmap? = null
        set(value) {
            field = value
            requestFrame()
        }

    /** Hands one frame of the scene to the analyzer on its executor; false when unbound, inactive or no scene. */
    fun requestFrame(): Boolean {
        val analysis = useCases.firstOrNull { it is AnalysisUseCase } as AnalysisUseCase? ?: return false
        return analysis.active && analysis.deliver(sensorImage(analysis) ?: return false)
    }

    internal fun sensorImage(useCase: UseCase): CapturedImage? {
        val scene = scene ?: return null
        val size = (useCase.resolutionInfo?.details as ResolutionDetails? ?: return null).resolution
        val image = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
        val matrix = Matrix()
        matrix.postRotate(-90f)
        matrix.postTranslate(0f, scene.width.toFloat())
        matrix.postScale(size.width / scene.height.toFloat(), size.height / scene.width.toFloat())
        Canvas(image).drawBitmap(scene, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
        return CapturedImage(image, sensorRotationDegrees)
    }

    internal fun bind(useCase: UseCase) {
        val choice = useCase.config.retrieve(OutputConfig.RESOLUTION_SELECTOR) as ResolutionChoice?
        useCase.resolutionInfo = choice?.let { ResolutionInfo(ResolutionDetails(it.resolutionRule.boundSize, sensorRotationDegrees)) }
        useCase.camera = this
        useCases += useCase
        useCase.onBound()
    }

    internal fun unbindAll() {
        useCases.forEach {
            it.camera = null
            it.resolutionInfo = null
        }
        useCases.clear()
    }
}

class CameraInfoHolder(val impl: CameraInfoImpl)

class CameraInfoImpl {
    val maxZoomRatio = 8f
    private val zoom = ObservableValue(ZoomInfo(1f, 0f))
    private val torch = ObservableValue(0)

    fun zoomState() = zoom

    fun torchState() = torch
}

class CameraControl(private val info: CameraInfoImpl) {
    val delegate: Any = FocusControl()

    fun enableTorch(on: Boolean): CameraFuture<Any?> {
        info.torchState().setValue(if (on) 1 else 0)
        return CameraFuture(null)
    }

    /** Linear zoom 0..1 maps to the ratio 1..maxZoomRatio evenly in 1/ratio, as CameraX does. */
    fun setLinearZoom(linearZoom: Float): CameraFuture<Any?> {
        val linear = linearZoom.coerceIn(0f, 1f)
        info.zoomState().setValue(ZoomInfo(1f / (1f - (1f - 1f / info.maxZoomRatio) * linear), linear))
        return CameraFuture(null)
    }
}

class FocusControl {
    var lastAction: FocusAction? = null

    /** Succeeds when every metering point lies inside the preview, i.e. in [0,1] on both axes. */
    fun startFocusAndMetering(action: FocusAction): CameraFuture<FocusResult> {
        lastAction = action
        return CameraFuture(FocusResult(action.points.all { it.x in 0f..1f && it.y in 0f..1f }))
    }
}

class FocusResult(val isFocusSuccessful: Boolean)

class FocusAction private constructor(val points: List<FocusPoint>) {
    constructor(point: FocusPoint) : this(listOf(point))
    constructor(builder: FocusAction) : this(builder.points.toList())
}

class FocusPoint {
    var x = 0f
    var y = 0f
    var size = 0f
    var aspectRatio: Rational? = null
}

class ZoomInfo(private val ratio: Float, private val linear: Float) {
    fun zoomRatio() = ratio

    fun linearZoom() = linear
}

/** A future that is complete from the start: listeners run on their executor at once. */
class CameraFuture<T>(private val value: T) {
    fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)

    fun get(): T = value
}

class CapturedImage(val bitmap: Bitmap, val rotationDegrees: Int) {
    var isClosed = false
        private set

    fun toBitmap() = bitmap

    fun close() {
        isClosed = true
    }
}

class CaptureUseCase(config: ConfigBundle) : UseCase(config) {
    /** Calls back on [executor] with the scene at the capture resolution, or an error with no camera or scene. */
    fun takePicture(executor: Executor, callback: ImageCapturedCallback) {
        val image = camera?.sensorImage(this)
        val message = if (camera == null) "Not bound to a valid Camera" else "No scene in front of the camera"
        executor.execute {
            if (image != null) callback.onCaptureSuccess(image) else callback.onCaptureError(ImageCaptureException(2, message, null))
        }
    }
}

class AnalysisUseCase(val analysisConfig: AnalysisConfig) : UseCase(analysisConfig.bundle) {
    val analysisLock = Any()
    val analyzerHolder = AnalyzerHolder()
    var subscribedAnalyzer: Analyzer? = null

    internal fun deliver(image: CapturedImage): Boolean {
        val (analyzer, executor) = synchronized(analyzerHolder.analyzerLock) {
            analyzerHolder.subjectAnalyzer to analyzerHolder.userExecutor
        }
        if (analyzer == null || executor == null) return false
        executor.execute { analyzer.analyze(image) }
        return true
    }

    fun interface Analyzer {
        fun analyze(image: CapturedImage)
    }
}

class AnalyzerHolder {
    val analyzerLock = Any()
    var subjectAnalyzer: AnalysisUseCase.Analyzer? = null
    var userExecutor: Executor? = null
}

class AnalyzerAdapter(val kind: Int, val target: AnalysisUseCase.Analyzer) : AnalysisUseCase.Analyzer {
    override fun analyze(image: CapturedImage) = target.analyze(image)
}

object ThreadChecks {
    @JvmStatic
    @JvmOverloads
    fun checkMainThread(message: String = "Not in application's main thread") =
        check(Looper.myLooper() == Looper.getMainLooper()) { message }
}

object TraceTags {
    /** Trace section names are cut to 127 characters, the platform's limit. */
    @JvmStatic
    fun sectionName(label: String) = label.take(127)
}
