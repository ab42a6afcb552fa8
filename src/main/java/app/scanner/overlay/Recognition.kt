package app.scanner.overlay

import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import qr.barcode.scanner.camerax.anyscan.RecognitionHandler
import qr.barcode.scanner.camerax.anyscan.RecognitionViewModel
import java.io.File

sealed class RecognizeData

class GalleryInput(val uri: Uri) : RecognizeData()

class GalleryFileInput(val file: File) : RecognizeData()

/**
 * Kind 18 is the credit balance; 19 and 20 are the review and rate prompt signals.
 */
class LazyDefaults(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        18 -> MutableStateFlow(CreditStore.getCoinCount())
        else -> MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    }
}

/**
 * Kind 15: the recognition view model of the handler's fragment.
 */
class ViewModelInitializer(private val kind: Int, private val owner: Any) : () -> Any? {
    override fun invoke(): Any? =
        ViewModelProvider((owner as RecognitionHandler).fragment).get(RecognitionViewModel::class.java)
}
