// Stand-in for CameraX core (androidx.camera.core): use cases, the preview surface hook and capture results.
package androidx.camera.core

import android.util.Size
import app.scanner.overlay.CameraCore
import app.scanner.overlay.CapturedImage
import app.scanner.overlay.ConfigBundle

/** Bound to a camera by CameraProvider.bindUseCases, which sets [camera] and [resolutionInfo]. */
open class UseCase(val config: ConfigBundle) {
    var resolutionInfo: ResolutionInfo? = null
    var active = false
    var camera: CameraCore? = null

    fun notifyActive() {
        active = true
    }

    open fun onBound() {}
}

class ResolutionInfo(val details: Any)

class Preview(config: ConfigBundle) : UseCase(config) {
    var provider: SurfaceProvider? = null
        private set

    /** Once bound, the provider is asked at once for a surface of the bound resolution; null detaches it. */
    fun setSurfaceProvider(provider: SurfaceProvider?) {
        this.provider = provider
        requestSurface()
    }

    override fun onBound() = requestSurface()

    private fun requestSurface() {
        val details = resolutionInfo?.details as app.scanner.overlay.ResolutionDetails? ?: return
        provider?.onSurfaceRequested(details.resolution)
    }

    fun interface SurfaceProvider {
        fun onSurfaceRequested(resolution: Size)
    }
}

class ImageCaptureException(val imageCaptureError: Int, message: String, cause: Throwable?) : Exception(message, cause)

abstract class ImageCapturedCallback {
    abstract fun onCaptureSuccess(image: CapturedImage)
    abstract fun onCaptureError(exception: ImageCaptureException)
}
