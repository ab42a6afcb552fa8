/*
 * Adapts RecognitionHandler.recognize to a function type, so ImageAnalyzer can forward
 * RecognizeData to the handler captured as receiver.
 */
package qr.barcode.scanner.camerax

import app.scanner.overlay.RecognizeData
import qr.barcode.scanner.camerax.anyscan.RecognitionHandler

class RecognizeRef(arity: Int, val receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) : (RecognizeData) -> Unit {
    override fun invoke(data: RecognizeData) {
        val recognitionHandler = receiver as RecognitionHandler
        recognitionHandler.recognize(data)
    }
}
