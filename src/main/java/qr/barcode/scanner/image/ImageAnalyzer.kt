/*
 * Both inputs, a picked Uri and a camera capture, end in decode. decode loads the bitmap on the IO
 * dispatcher, shows it in the loading preview, and scans it for barcodes on the Default
 * dispatcher. It then passes the codes to handleResult, or, when there are none, passes the
 * matching RecognizeData to recognize. startLoading runs before each decode, so the loading screen
 * is up before the image arrives. A capture first goes through PhotoCaptureCallback with crop as
 * its output strategy, which writes the finder-sized crop to a single cache file.
 */
package qr.barcode.scanner.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.Toast
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageCapturedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.scanner.overlay.BarcodeDecoder
import app.scanner.overlay.CaptureHost
import app.scanner.overlay.CaptureResultHandler
import app.scanner.overlay.CapturedImage
import app.scanner.overlay.GalleryFileInput
import app.scanner.overlay.GalleryInput
import app.scanner.overlay.OutputStrategy
import app.scanner.overlay.RecognizeData
import app.scanner.overlay.SizeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import qr.barcode.scanner.camerax.CameraFragment
import qr.barcode.scanner.camerax.ComputeFinderRect
import qr.barcode.scanner.camerax.camera.PhotoCaptureCallback
import java.io.File

/**
 * Turns a picked image or a camera picture into codes, or, when it holds none, into a
 * recognition request.
 */
class ImageAnalyzer(
    private val fragment: CameraFragment,
    private val startLoading: () -> Unit,
    private val recognize: (RecognizeData) -> Unit,
    private val handleResult: (List<*>, Boolean) -> Unit,
) {

    /**
     * An image that can't be read has no codes, so it goes to recognition, which reports the error.
     */
    fun gallery(uri: Uri) {
        // The loading screen starts before the image is read, so slow content providers still show
        // the fly-in.
        startLoading()
        // GalleryInput keeps the Uri, so recognition reads the original stream rather than the
        // downsampled bitmap.
        decode({ decodeSampled(uri) }, true, GalleryInput(uri))
    }

    /**
     * Takes a picture, crops it to the finder and saves the crop, then decodes it as a picked
     * image would be.
     */
    fun capture() {
        // With no image capture use case available, nothing happens: there is no loading screen
        // and no toast.
        val imageCapture = fragment.cameraManager.imageCapture ?: return
        // One object serves as both success and error handler; onSuccess receives the File that
        // crop returned.
        val handler = object : CaptureResultHandler {
            override fun onSuccess(result: Any?) {
                val file = result as File
                startLoading()
                // fromGallery is false, so the result screen is told these codes came from the
                // camera.
                decode({ BitmapFactory.decodeFile(file.path) }, false, GalleryFileInput(file))
            }

            override fun onFailure(error: Throwable) {
                Toast.makeText(fragment.requireContext(), "Capture failed: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        }
        // The current time becomes the start time that the processing log measures from.
        val callback = PhotoCaptureCallback(
            CaptureHost(fragment.lifecycleScope), System.currentTimeMillis(), handler, handler, OutputStrategy { crop(it) }
        )
        // Callbacks arrive on the main executor and are forwarded unchanged to
        // PhotoCaptureCallback.
        imageCapture.takePicture(ContextCompat.getMainExecutor(fragment.requireContext()), object : ImageCapturedCallback() {
            override fun onCaptureSuccess(image: CapturedImage) = callback.onCaptureSuccess(image)
            override fun onCaptureError(exception: ImageCaptureException) = callback.onCaptureError(exception)
        })
    }

    /**
     * Shows the image in the loading preview and looks for codes in it; with none, it is recognised.
     */
    private fun decode(load: () -> Bitmap?, fromGallery: Boolean, input: RecognizeData) {
        fragment.lifecycleScope.launch {
            // A null bitmap from an unreadable image is still set on the preview, which clears it.
            val bitmap = withContext(Dispatchers.IO) { load() }
            fragment.binding.previewLayout.binding.previewView.setImageBitmap(bitmap)
            // Without a bitmap, the list is empty, so the input falls through to recognition,
            // which then reports the read error.
            val codes = withContext(Dispatchers.Default) { bitmap?.let { BarcodeDecoder.decode(it) }.orEmpty() }
            if (codes.isNotEmpty()) handleResult(codes, fromGallery) else recognize(input)
        }
    }

    private fun crop(image: CapturedImage): File {
        // The picture is turned upright first; the same rotation is passed on so the finder rect
        // matches the rotated bitmap.
        val bitmap = SizeUtils.rotate(image.toBitmap(), image.rotationDegrees)
        val rect = ComputeFinderRect(
            2, fragment, CameraFragment::class.java,
            "computeFinderRect", "computeFinderRect(Landroid/graphics/Bitmap;I)Landroid/graphics/Rect;", 0
        ).invoke(bitmap, image.rotationDegrees)
        // Fixed name in the cache directory, so each capture overwrites the previous one.
        val file = File(fragment.requireContext().cacheDir, "capture.jpg")
        file.outputStream().use {
            // The crop uses the finder rect in rotated-bitmap pixels and is saved as a JPEG at
            // quality 95.
            Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height()).compress(Bitmap.CompressFormat.JPEG, 95, it)
        }
        return file
    }

    /**
     * Decodes at most 2048 px on the longer side.
     */
    private fun decodeSampled(uri: Uri): Bitmap? {
        val resolver = fragment.requireContext().contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // The first pass fills only the dimensions into bounds; since it consumes the stream, the
        // Uri is opened again for the real decode.
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        // Doubles the sample until the longer side divided by it is at most 2048. For example,
        // with 5000 x 3000, 5000/2 is 2500 and still too large, while 5000/4 is 1250, so sample is
        // 4 and the image decodes to about 1250 x 750.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 2048) sample *= 2
        return resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) }
    }
}
