/*
 * Tests for live scanning from camera frames, the rotating tips, and the overlay that outlines
 * codes. show puts a scene on the camera stub's core and pushes its frames; frame asks for one
 * more frame and pushes it. A code found live first shows the preview, and the result screen opens
 * 700 ms later with "from" = "camera". After that, frames open nothing more until the fragment is
 * hidden and shown again. Tips appear after a wall-clock timeout and then rotate on the animation
 * clock. The bounds overlay takes its rectangles from the decoded code in preview pixels.
 */
package qr.barcode.scanner.camerax

import all.qrcodescanner.barcode.qrcode.scanner.R
import android.graphics.Rect
import android.view.View
import app.scanner.overlay.RemoteConfig
import app.scanner.overlay.ScanState
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import qr.barcode.scanner.Scanner
import qr.barcode.scanner.activity.MainActivity

/**
 * Live scan and tips, and the bounds overlay.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class LiveScanTest {

    @After
    fun tearDown() = Scanner.finish()

    /**
     * Each frame pushed here carries the new scene, so the analyzer sees it straight away.
     */
    private fun show(activity: MainActivity, scene: android.graphics.Bitmap) {
        activity.cameraFragment.cameraManager.camera!!.core.scene = scene
        Scanner.flushFrames(activity)
    }

    /**
     * Analyses the scene that is already set once more, without changing it.
     */
    private fun frame(activity: MainActivity) {
        activity.cameraFragment.cameraManager.camera!!.core.requestFrame()
        Scanner.flushFrames(activity)
    }

    @Test
    fun codeInFrontOfTheCameraOpensTheResultOnceThroughThePreview() {
        val activity = Scanner.start()
        ShadowChoreographer.setPaused(true)
        show(activity, Scanner.scene(1080, 1920, "live code", 240, 660, 600))
        // The preview appears as soon as the frame is decoded, but the result screen is not
        // started yet.
        assertEquals(View.VISIBLE, activity.cameraFragment.binding.previewLayout.visibility)
        assertNull(Scanner.nextStarted())
        Scanner.advance(700)
        val result = Scanner.nextStarted()!!
        assertArrayEquals(arrayOf("live code"), result.getStringArrayExtra("texts"))
        assertEquals("camera", result.getStringExtra("from"))
        // A later frame with the same code does not open the result a second time.
        frame(activity)
        Scanner.advance(700)
        assertNull(Scanner.nextStarted())
        // Hiding and then showing the fragment lets the next frame open the result again.
        activity.cameraFragment.setUserVisibleHint(false)
        activity.cameraFragment.setUserVisibleHint(true)
        frame(activity)
        Scanner.advance(700)
        assertArrayEquals(arrayOf("live code"), Scanner.nextStarted()!!.getStringArrayExtra("texts"))
    }

    @Test
    fun tipsRotateWhileNothingIsFoundButNotOverThePreview() {
        // The lambda runs before the activity starts, so the fragment reads the 2000 ms timeout.
        val activity = Scanner.start { RemoteConfig.values["tips_timeout"] = 2000L }
        val tips = activity.cameraFragment.binding.tipsView
        ShadowChoreographer.setPaused(true)
        // Resuming restarts the tips timer.
        (activity.cameraFragment.cameraManager.frameAnalyzer as ScanState).setPaused(false)
        show(activity, Scanner.scene(1080, 1920))
        // An empty scene shows no tips until the timeout has passed.
        assertEquals(View.GONE, tips.visibility)
        // The tips timeout runs on the wall clock.
        Thread.sleep(2100)
        // The first frame after the timeout shows the first tip.
        frame(activity)
        assertEquals(View.VISIBLE, tips.visibility)
        assertEquals(activity.getString(R.string.tips_place_qr_in_frame), tips.binding.tipText.text.toString())
        // After 600 ms the tip has faded fully in.
        Scanner.advance(600)
        assertEquals(1f, tips.alpha)
        // After 4000 more ms it has faded out, and the index has moved on to 1.
        Scanner.advance(4000)
        assertEquals(0f, tips.alpha)
        assertEquals(1, tips.currentIndex)
        // The next frame shows the second tip.
        frame(activity)
        assertEquals(activity.getString(R.string.tips_keep_stable_clear), tips.binding.tipText.text.toString())
        Scanner.advance(5000)
        // Once loading has started, a frame leaves the tips at alpha 0, although the index still
        // advanced to 2.
        activity.cameraFragment.startLoadingAnimation()
        frame(activity)
        assertEquals(0f, tips.alpha)
        assertEquals(2, tips.currentIndex)
    }

    @Test
    fun boundsOverlayDrawsEachCodeInPreviewPixels() {
        // show_bounds is written before start, so the bounds view is visible from the first frame.
        val activity = Scanner.start { Scanner.prefs().edit().putBoolean("show_bounds", true).apply() }
        val fragment = activity.cameraFragment
        assertEquals(View.VISIBLE, fragment.binding.boundsView.visibility)
        // The code's finder pattern centres lie 160 and 440 px into its 600 px image (20 px modules, a quiet
        // zone of 4 modules after a 10 px margin, centres 3.5 modules in). The scene is the preview's size.
        show(activity, Scanner.scene(1080, 1920, "bounds", 240, 660, 600))
        // With the code placed at (240, 660), the finder centres at 160 and 440 give 240+160=400,
        // 240+440=680, 660+160=820 and 660+440=1100.
        assertEquals(Rect(400, 820, 680, 1100), fragment.binding.boundsView.bounds.single())
    }
}
