package qr.barcode.scanner.camerax

import all.qrcodescanner.barcode.qrcode.scanner.R
import android.graphics.Rect
import android.os.Looper
import android.view.View
import app.scanner.overlay.RemoteConfig
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import qr.barcode.scanner.Scanner
import qr.barcode.scanner.activity.MainActivity
import java.time.Duration
import kotlin.math.abs

/**
 * J13 live scan and tips, J14 bounds overlay.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class LiveScanTest {

    @After
    fun tearDown() = Scanner.finish()

    private fun show(activity: MainActivity, scene: android.graphics.Bitmap) {
        activity.cameraFragment.cameraManager.camera!!.core.scene = scene
        Scanner.flushFrames(activity)
    }

    private fun frame(activity: MainActivity) {
        activity.cameraFragment.cameraManager.camera!!.core.requestFrame()
        Scanner.flushFrames(activity)
    }

    @Test
    fun codeInFrontOfTheCameraOpensTheResultOnceThroughThePreview() {
        val activity = Scanner.start()
        show(activity, Scanner.scene(1080, 1920, "live code", 240, 660, 600))
        assertEquals(View.VISIBLE, activity.cameraFragment.binding.previewLayout.visibility)
        assertNull(Scanner.nextStarted())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        val result = Scanner.nextStarted()!!
        assertArrayEquals(arrayOf("live code"), result.getStringArrayExtra("texts"))
        assertEquals("camera", result.getStringExtra("from"))
        frame(activity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertNull(Scanner.nextStarted())
        activity.cameraFragment.setUserVisibleHint(false)
        activity.cameraFragment.setUserVisibleHint(true)
        frame(activity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertArrayEquals(arrayOf("live code"), Scanner.nextStarted()!!.getStringArrayExtra("texts"))
    }

    @Test
    fun tipsRotateWhileNothingIsFoundButNotOverThePreview() {
        val activity = Scanner.start { RemoteConfig.values["tips_timeout"] = 1000L }
        val tips = activity.cameraFragment.binding.tipsView
        show(activity, Scanner.scene(1080, 1920))
        assertEquals(View.GONE, tips.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        frame(activity)
        assertEquals(View.VISIBLE, tips.visibility)
        assertEquals(activity.getString(R.string.tips_place_qr_in_frame), tips.binding.tipText.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(1f, tips.alpha)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000))
        assertEquals(0f, tips.alpha)
        assertEquals(1, tips.currentIndex)
        frame(activity)
        assertEquals(activity.getString(R.string.tips_keep_stable_clear), tips.binding.tipText.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        activity.cameraFragment.startLoadingAnimation()
        frame(activity)
        assertEquals(0f, tips.alpha)
        assertEquals(1, tips.currentIndex)
    }

    @Test
    fun boundsOverlayDrawsEachCodeInPreviewPixels() {
        val activity = Scanner.start { Scanner.prefs().edit().putBoolean("show_bounds", true).apply() }
        val fragment = activity.cameraFragment
        assertEquals(View.VISIBLE, fragment.binding.boundsView.visibility)
        // The QR's finder patterns span 42..498 of its 600 px side (7 of 84 modules in from each edge, the
        // outer pattern centres 3.5 modules in), placed at (240, 660) in a scene the size of the preview.
        show(activity, Scanner.scene(1080, 1920, "bounds", 240, 660, 600))
        val preview = fragment.binding.previewView
        val scale = 1920f / preview.height
        val bounds = fragment.binding.boundsView.bounds.single()
        val expected = Rect(240 + 50, 660 + 50, 240 + 550, 660 + 550)
        for ((actual, wanted) in listOf(bounds.left to expected.left, bounds.top to expected.top, bounds.right to expected.right)) {
            assertTrue("$bounds against $expected", abs(actual * scale - wanted) < 60)
        }
        assertEquals(540, fragment.cameraManager.analysisResolution!!.height)
    }
}
