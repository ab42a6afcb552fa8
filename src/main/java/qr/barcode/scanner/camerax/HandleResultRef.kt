package qr.barcode.scanner.camerax

/**
 * Function-type wrapper; the results and flag are handed to resultHandler only after the loading
 * animation finishes.
 */
class HandleResultRef(arity: Int, val receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) : (List<*>, Boolean) -> Unit {
    override fun invoke(results: List<*>, fromGallery: Boolean) {
        val cameraFragment = receiver as CameraFragment
        val resultHandler = { cameraFragment.resultHandler.handle(results, fromGallery) }
        // 加载动画结束后收起预览并展示结果
        cameraFragment.binding.previewLayout.finishLoading {
            // The preview is hidden first, so the action bar is back before the result is handled.
            cameraFragment.setPreviewVisible(false)
            resultHandler()
        }
    }
}
