package qr.barcode.scanner.camerax

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function-type wrapper whose receiver must be a CameraFragment; any other receiver throws
 * ClassCastException.
 */
class StartLoadingAnimationRef(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Unit {
    override fun invoke() {
        val cameraFragment = receiver as CameraFragment
        cameraFragment.startLoadingAnimation()
    }
}
