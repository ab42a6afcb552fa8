package qr.barcode.scanner.camerax

import android.view.View
import app.scanner.overlay.CreditStore
import app.scanner.overlay.VipStatus
import com.blankj.utilcode.util.PermissionUtils

/**
 * The shutter: asks for the camera first, offers credit when there is none, else captures.
 */
class ShowCreditAction(private val fragment: CameraFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        if (!PermissionUtils.isGranted("android.permission.CAMERA")) {
            fragment.requestCameraPermission(explicit = true)
        } else if (!VipStatus.isVip() && CreditStore.getCoinCount() <= 0) {
            fragment.creditManager.showCreditDialog()
        } else {
            fragment.isCapturing = false
            fragment.imageAnalyzer.capture()
        }
    }
}
