// Stand-in for the cloud recognition server: it reports what it can read off the image it is sent.
package app.scanner.overlay

import android.graphics.BitmapFactory
import qr.barcode.scanner.camerax.anyscan.RecognitionResult
import java.io.IOException

object CloudRecognizer {
    /**
     * The label is the image's pixel size and mean colour, e.g. "640x480 #7F3A2C"; bytes that are
     * no image throw.
     */
    fun recognize(image: ByteArray): RecognitionResult {
        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size) ?: throw IOException("not an image")
        val row = IntArray(bitmap.width)
        var r = 0L
        var g = 0L
        var b = 0L
        for (y in 0 until bitmap.height) {
            bitmap.getPixels(row, 0, bitmap.width, 0, y, bitmap.width, 1)
            for (pixel in row) {
                r += pixel shr 16 and 0xFF
                g += pixel shr 8 and 0xFF
                b += pixel and 0xFF
            }
        }
        val n = bitmap.width.toLong() * bitmap.height
        return RecognitionResult("%dx%d #%02X%02X%02X".format(bitmap.width, bitmap.height, r / n, g / n, b / n))
    }
}
