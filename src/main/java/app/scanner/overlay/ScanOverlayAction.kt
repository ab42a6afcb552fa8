/*
 * Handles each batch of scan results in one of two modes chosen by kind. With kind 0, the first
 * non-empty result list marks the scan as started and opens the preview with a result handler.
 * While the scan is not started, rotating tips fade in after a configurable idle time. Any other
 * kind scales every barcode's bounding box from analysis-frame coordinates into preview-view
 * coordinates and passes them to the bounds view.
 */
package app.scanner.overlay

import all.qrcodescanner.barcode.qrcode.scanner.R
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.View

class ScanOverlayAction(
    val state: ScanState,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(barcodes: Any?) {
        if (kind == 0) {
            val barcodes = barcodes as List<*>?
            if (!state.started) {
                if (ListUtils.hasItems(barcodes!!)) {
                    state.started = true
                    state.fragment.binding.previewLayout.showPreview(
                        PreviewCallback(2, ScanResultHandler(state.fragment, barcodes, false), state.fragment)
                    )
                    state.tipsShown = true
                    // Zeroing lastTipsTime makes the elapsed-time check below pass, since any
                    // current clock value minus 0 exceeds the 5000 ms default.
                    state.lastTipsTime = 0L
                }
                if (System.currentTimeMillis() - state.lastTipsTime > tipsTimeout()) {
                    // Tips appear only while the binding exists, the fragment's session id matches
                    // the current session and the preview layout is hidden.
                    if (state.fragment.binding != null && ScanSession.currentId() == state.fragment.sessionId && state.fragment.binding.previewLayout.visibility != View.VISIBLE) {
                        val tipsView = state.fragment.binding.tipsView
                        val tips = listOf(
                            tipsView.context.getString(R.string.tips_place_qr_in_frame),
                            tipsView.context.getString(R.string.tips_keep_stable_clear),
                            tipsView.context.getString(R.string.tips_tap_anyscan_identify)
                        )
                        // Fade in the current tip and schedule the next one
                        if (!tipsView.isRunning) {
                            tipsView.visibility = View.VISIBLE
                            tipsView.isRunning = true
                            tipsView.binding.tipText.text = tips[tipsView.currentIndex]
                            val animator = ObjectAnimator.ofFloat(tipsView, "alpha", 0.0f, 1.0f)
                            animator.duration = 500L
                            animator.start()
                            // isRunning stays true, so later calls skip this block; the deferred
                            // task gets the tip list and the view and runs after 4000 ms.
                            tipsView.mainHandler.postDelayed(DeferredTask(10, tips, tipsView), 4000L)
                        }
                    }
                }
            }
        } else {
            val barcodes = barcodes as List<Barcode>
            val currentBarcodes = barcodes.map { it.boundingBox }
            // Scale frame coordinates to the preview view's size
            val barcodeBounds = currentBarcodes.map { rect ->
                val previewView: View = state.fragment.binding.previewView
                val cameraManager = state.fragment.cameraManager
                // A missing analysis resolution throws here.
                val frameSize = cameraManager.analysisResolution!!
                val rotation = cameraManager.analysisRotationDegrees
                val viewWidth = previewView.width
                val viewHeight = previewView.height
                val rotatedSize = SizeUtils.rotate(frameSize, rotation)
                // Example: with a rotated size of 480x640 and a 1080x1440 view, scaleX is
                // 480/1080, about 0.444, so a box left edge of 100 maps to 225 view pixels.
                val scaleX = rotatedSize.width.toFloat() / viewWidth
                val scaleY = rotatedSize.height.toFloat() / viewHeight
                val padding = DensityUtils.dpToPx(0.0f)
                Rect(
                    (rect.left / scaleX).toInt() - padding,
                    ((rect.top - padding) / scaleY).toInt() - padding,
                    ((rect.right + padding) / scaleX).toInt() + padding,
                    ((rect.bottom + padding) / scaleY).toInt() + padding
                )
            }
            // The list holds one rect per barcode, in the same order as the input list.
            state.fragment.binding.boundsView.setBounds(barcodeBounds)
        }
    }

    private fun tipsTimeout(): Long {
        var timeout = RemoteConfig.getLong("tips_timeout")
        // Zero or negative configured values fall back to 5000 ms.
        if (timeout <= 0) {
            timeout = 5000L
        }
        return timeout
    }
}
