// Stand-in for CameraX's ProcessCameraProvider (androidx.camera.lifecycle): one process-wide provider, ready at once.
package androidx.camera.lifecycle

import android.content.Context
import app.scanner.overlay.CameraFuture
import app.scanner.overlay.CameraProvider

class ProcessCameraProvider : CameraProvider() {
    companion object {
        private val instance by lazy { ProcessCameraProvider() }

        @JvmStatic
        fun getInstance(context: Context): CameraFuture<ProcessCameraProvider> = CameraFuture(instance)
    }
}
