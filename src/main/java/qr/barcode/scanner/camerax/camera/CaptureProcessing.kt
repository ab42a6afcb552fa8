/*
 * Runs the output strategy on one captured image and routes the result to one of two handlers.
 * Both outcomes log the milliseconds elapsed since startTime.
 */
package qr.barcode.scanner.camerax.camera

import app.scanner.overlay.CaptureResultHandler
import app.scanner.overlay.CapturedImage
import app.scanner.overlay.DebugLog
import app.scanner.overlay.OutputStrategy
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException

/**
 * Processes a captured image on the capture host's scope and reports the output or the failure. The image is
 * closed either way.
 */
class CaptureProcessing(
    val startTime: Long,
    val image: CapturedImage,
    val successCallback: CaptureResultHandler,
    val errorCallback: CaptureResultHandler,
    val outputStrategy: OutputStrategy,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val output = outputStrategy.process(image)
            DebugLog.log("capture processed after " + (System.currentTimeMillis() - startTime) + " ms")
            // onSuccess is inside the try, so an Exception it throws is caught below and handed to
            // errorCallback as well.
            successCallback.onSuccess(output)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            DebugLog.log("capture processing failed after " + (System.currentTimeMillis() - startTime) + " ms: " + e.message)
            errorCallback.onFailure(e)
        } finally {
            // Runs after success, failure, cancellation, or a throwing callback alike, so the
            // image is released in every case.
            image.close()
        }
    }
}
