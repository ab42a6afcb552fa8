/*
 * Maps each result to display text and starts ResultActivity with those texts plus whether they
 * came from the gallery or the camera. ResultActivity shows the texts one per line.
 */
package qr.barcode.scanner.result

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import app.scanner.overlay.Barcode
import qr.barcode.scanner.camerax.CameraFragment
import qr.barcode.scanner.camerax.anyscan.RecognitionResult

/**
 * Opens the result screen with the texts of the codes or recognitions found.
 */
class ResultHandler(private val fragment: CameraFragment) {
    fun handle(results: List<*>, fromGallery: Boolean) {
        // The tint is reset even when nothing is found and only a toast follows.
        fragment.resetIconTint()
        // Barcodes give their text and recognitions their label; any other value falls back to
        // toString.
        val texts = results.map {
            when (it) {
                is Barcode -> it.text
                is RecognitionResult -> it.label
                else -> it.toString()
            }
        }
        // Empty only when the input list is empty, since every element maps to exactly one text.
        if (texts.isEmpty()) {
            Toast.makeText(fragment.requireContext(), "Nothing found", Toast.LENGTH_SHORT).show()
            return
        }
        fragment.startActivity(
            Intent(fragment.requireContext(), ResultActivity::class.java)
                .putExtra("texts", texts.toTypedArray())
                .putExtra("from", if (fromGallery) "gallery" else "camera")
        )
    }
}

class ResultActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            id = android.R.id.text1
            // A missing extra yields an empty array, so the screen shows nothing instead of
            // failing.
            text = intent.getStringArrayExtra("texts").orEmpty().joinToString("\n")
        })
    }
}
