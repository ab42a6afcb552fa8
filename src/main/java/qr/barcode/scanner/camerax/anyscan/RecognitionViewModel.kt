package qr.barcode.scanner.camerax.anyscan

import android.widget.Toast
import androidx.lifecycle.ViewModel
import app.scanner.overlay.CameraPreviewController
import app.scanner.overlay.CloudRecognizer
import app.scanner.overlay.CreditStore
import app.scanner.overlay.GalleryFileInput
import app.scanner.overlay.GalleryInput
import app.scanner.overlay.RecognizeData
import app.scanner.overlay.ScanPrefs
import app.scanner.overlay.VipStatus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

data class RecognitionResult(val label: String)

/**
 * Results (a RecognitionResult or the Throwable of a failed recognition) are published on a
 * shared flow, so observers can subscribe before the view model itself exists.
 */
class RecognitionViewModel : ViewModel() {
    companion object {
        val results = MutableSharedFlow<Any>(extraBufferCapacity = 1)
    }
}

/**
 * Reads the image, sends it to the cloud recognizer and publishes the outcome. A success spends a
 * credit unless the user is VIP, and counts one more recognition.
 */
class RecognizeTask(
    private val viewModel: RecognitionViewModel,
    private val data: RecognizeData,
    private val camera: CameraPreviewController,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val outcome: Any = try {
            val result = withContext(Dispatchers.IO) {
                val bytes = when (data) {
                    is GalleryInput -> camera.context.contentResolver.openInputStream(data.uri)!!.use { it.readBytes() }
                    is GalleryFileInput -> data.file.readBytes()
                }
                CloudRecognizer.recognize(bytes)
            }
            if (!VipStatus.isVip()) {
                CreditStore.add(-1)
            }
            val prefs = ScanPrefs.prefs
            prefs.edit().putInt("anyscan_cnt", prefs.getInt("anyscan_cnt", 0) + 1).apply()
            result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e
        }
        RecognitionViewModel.results.emit(outcome)
    }
}

/**
 * Shows every balance change, the current one first.
 */
class CoinCountObserver(private val manager: CreditManager, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        (CreditManager.creditLazy.value as StateFlow<Int>).collect { manager.updateCoinCount() }
    }
}

/**
 * Ends the loading animation for each recognition outcome, then shows the result or the error.
 */
class RecognitionResultObserver(private val handler: RecognitionHandler, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RecognitionViewModel.results.collect { outcome ->
            val fragment = handler.fragment
            fragment.binding.previewLayout.finishLoading {
                fragment.setPreviewVisible(false)
                if (outcome is Throwable) {
                    Toast.makeText(fragment.requireContext(), "Recognition failed: ${outcome.message}", Toast.LENGTH_SHORT).show()
                } else {
                    fragment.resultHandler.handle(listOf(outcome), true)
                }
            }
        }
    }
}
