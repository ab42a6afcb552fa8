/*
 * A function object that calls startLoadingAnimation on the CameraFragment passed as receiver.
 */
package qr.barcode.scanner.camerax

class StartLoadingAnimationRef(arity: Int, val receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) : () -> Unit {
    override fun invoke() {
        val cameraFragment = receiver as CameraFragment
        cameraFragment.startLoadingAnimation()
    }
}
