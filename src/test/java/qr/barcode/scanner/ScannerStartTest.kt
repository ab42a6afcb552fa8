package qr.barcode.scanner

import all.qrcodescanner.barcode.qrcode.scanner.R
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import qr.barcode.scanner.camerax.CameraFragment
import java.io.File

/**
 * The app's start (README): the scanner screen with every view of fragment_camera. It prints the
 * visible views and writes target/scanner-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class ScannerStartTest {
    private val ids = listOf(
        R.id.actionLayout, R.id.ad_container, R.id.boundsView, R.id.camera, R.id.capture, R.id.category_image_view,
        R.id.credit_layout, R.id.finderView, R.id.flash, R.id.gallery, R.id.guideline, R.id.marqueeTextView,
        R.id.noPermissionBg, R.id.previewLayout, R.id.preview_view, R.id.shutter, R.id.zoomController, R.id.tipsView
    )

    @After
    fun tearDown() = Scanner.finish()

    @Test
    fun scannerScreenOpensWithEveryView() {
        val activity = Scanner.start()
        val fragment = activity.cameraFragment
        val root = fragment.binding.root
        assertSame(root, fragment.view)
        for (id in ids) {
            val view = root.findViewById<View>(id)
            println("%-22s %-22s %s".format(root.resources.getResourceEntryName(id), view.javaClass.simpleName,
                mapOf(View.VISIBLE to "visible", View.INVISIBLE to "invisible", View.GONE to "gone")[view.visibility]))
        }
        val window = activity.window.decorView
        val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(picture))
        File("target").mkdirs()
        File("target/scanner-start.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun layoutLackingAViewIsReported() {
        val activity = Scanner.start()
        val inflater = object : LayoutInflater(activity) {
            override fun cloneInContext(newContext: Context) = this

            override fun inflate(resource: Int, root: ViewGroup?, attachToRoot: Boolean): View {
                val view = activity.layoutInflater.inflate(resource, root, attachToRoot) as ViewGroup
                view.removeView(view.findViewById(R.id.guideline))
                return view
            }
        }
        val error = assertThrows(NullPointerException::class.java) { CameraFragment().onCreateView(inflater, null, null) }
        assertEquals("Missing required view with ID: all.qrcodescanner.barcode.qrcode.scanner:id/guideline", error.message)
    }
}
