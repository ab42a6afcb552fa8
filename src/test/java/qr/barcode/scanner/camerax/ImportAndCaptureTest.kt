package qr.barcode.scanner.camerax

import all.qrcodescanner.barcode.qrcode.scanner.R
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import app.scanner.overlay.PreviewBinding
import app.scanner.overlay.ScreenUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import qr.barcode.scanner.Scanner
import qr.barcode.scanner.activity.MainActivity
import qr.barcode.scanner.result.ResultActivity
import java.io.File

/**
 * Gallery import and capture.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class ImportAndCaptureTest {
    /**
     * Holds the intent found by awaitResult's polling lambda, so it can be checked after the wait.
     */
    private var result: Intent? = null

    @After
    fun tearDown() = Scanner.finish()

    /**
     * Sets the balance to 5 after start, so a spent credit shows as 4 and a failed run stays at 5.
     */
    private fun start(): MainActivity {
        val activity = Scanner.start()
        Scanner.prefs("pref_credit").edit().putInt("coin_count", 5).apply()
        return activity
    }

    private fun pick(activity: MainActivity, bytes: ByteArray) {
        // apply writes the bytes and then returns the file, whose Uri becomes the picker's answer.
        val file = File(activity.cacheDir, "picked").apply { writeBytes(bytes) }
        activity.cameraFragment.binding.gallery.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        assertEquals("image/*", request.intent.type)
        Scanner.nextStarted()
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /**
     * PNG is lossless, so the scene's pixels reach the decoder unchanged whatever the quality
     * argument.
     */
    private fun png(bitmap: Bitmap) = java.io.ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

    private fun awaitResult(): Array<String> {
        // The lambda stores each polled intent, and waiting stops at the first non-null one.
        Scanner.waitFor { result = Scanner.nextStarted(); result != null }
        assertEquals(ResultActivity::class.java.name, result!!.component!!.className)
        return result!!.getStringArrayExtra("texts")!!
    }

    @Test
    fun pickedImageWithACodeOpensTheResultScreen() {
        val activity = start()
        // A 600×600 picture with the code drawn at (100, 100), 400 px wide.
        pick(activity, png(Scanner.scene(600, 600, "https://example.org/picked", 100, 100, 400)))
        assertArrayEquals(arrayOf("https://example.org/picked"), awaitResult())
        val previewLayout = activity.cameraFragment.binding.previewLayout
        // After the result opens, the preview layout is hidden, but it still holds the picked
        // bitmap at its full 600 px width.
        assertEquals(View.GONE, previewLayout.visibility)
        assertEquals(600, (previewLayout.binding.previewView.drawable as BitmapDrawable).bitmap.width)
    }

    @Test
    fun loadingFliesThePreviewInFromTheFinderWithRotatingHints() {
        val fragment = start().cameraFragment
        // Frames now advance only with the test clock, so the fly-in can be sampled at fixed
        // times.
        ShadowChoreographer.setPaused(true)
        fragment.startLoadingAnimation()
        val views = fragment.binding.previewLayout.binding
        val finder = fragment.binding.finderView.getFinderRect()
        val hints = fragment.resources.getStringArray(R.array.scan_loading_hints)
        // Just 50 ms in, the preview already has the finder's width and full alpha, the overlay is
        // still hidden and the first hint is shown.
        Scanner.advance(50)
        assertEquals(finder.width(), views.previewView.width)
        assertEquals(1f, views.previewView.alpha)
        assertEquals(hints[0], views.loadingHint.text.toString())
        assertEquals(View.INVISIBLE, views.overlayView.visibility)
        // By 650 ms the fly-in has landed and the overlay is visible.
        Scanner.advance(600)
        // 36 dp below the status bar, over the finder's span, the hint centred below it and drawn above the overlay.
        assertEquals(108f + ScreenUtils.getStatusBarHeight(), views.previewView.y)
        assertEquals(View.VISIBLE, views.overlayView.visibility)
        assertLanded(views, finder)
        val layout = fragment.binding.previewLayout
        // A higher child index means the hint is drawn after the overlay, on top of it.
        assertTrue(layout.indexOfChild(views.loadingHint) > layout.indexOfChild(views.overlayView))
        // After a further 1500 ms the hint has moved on to the second entry.
        Scanner.advance(1500)
        assertEquals(hints[1], views.loadingHint.text.toString())
        var done = false
        // The callback runs before finishLoading returns, and the hint stops rotating.
        layout.finishLoading { done = true }
        assertTrue(done && !views.loadingHint.running)
        // A second fly-in lands the same way.
        fragment.startLoadingAnimation()
        Scanner.advance(650)
        assertLanded(views, finder)
    }

    /**
     * Landed means the preview's left edge matches the finder's, the overlay shares the preview's
     * top, the hint sits one finder height below that top, and the hint is centred on the finder
     * to within 1 px.
     */
    private fun assertLanded(views: PreviewBinding, finder: Rect) {
        assertEquals(finder.left.toFloat(), views.previewView.x)
        assertEquals(views.previewView.y, views.overlayView.y)
        assertEquals(views.previewView.y + finder.height(), views.loadingHint.y)
        assertEquals(finder.exactCenterX(), views.loadingHint.x + views.loadingHint.width / 2f, 1f)
    }

    @Test
    fun pickedImageWithoutACodeIsRecognisedAndSpendsACredit() {
        val activity = start()
        // A plain 64×48 picture with no code; the recognised text carries its size and colour,
        // "64x48 #7F3A2C".
        pick(activity, png(Scanner.scene(64, 48, color = Color.rgb(0x7F, 0x3A, 0x2C))))
        assertArrayEquals(arrayOf("64x48 #7F3A2C"), awaitResult())
        // Exactly one recognition-start event is logged, tagged as coming from the gallery.
        assertEquals("gallery", Scanner.events("anyscan_recognition_start").single()!!.getString("from"))
        assertEquals(4, Scanner.prefs("pref_credit").getInt("coin_count", 0))
        // One recognition takes the balance from 5 to 4 and sets the recognition count to 1.
        assertEquals(1, Scanner.prefs().getInt("anyscan_cnt", 0))
    }

    @Test
    fun bytesThatAreNoImageEndInTheErrorPath() {
        val activity = start()
        // These bytes cannot be decoded as an image, so the flow ends in a toast, the credit stays
        // at 5 and the preview is hidden.
        pick(activity, "not an image".toByteArray())
        Scanner.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Recognition failed: not an image", ShadowToast.getTextOfLatestToast())
        assertEquals(5, Scanner.prefs("pref_credit").getInt("coin_count", 0))
        assertEquals(View.GONE, activity.cameraFragment.binding.previewLayout.visibility)
    }

    @Test
    fun captureCropsToTheFinderAndDecodesTheCode() {
        val activity = start()
        // The picture is 1080×1920 with a 600 px code at (240, 660), and the log must record the
        // finder computation for that picture size.
        activity.cameraFragment.cameraManager.camera!!.core.scene = Scanner.scene(1080, 1920, "captured", 240, 660, 600)
        activity.cameraFragment.binding.capture.performClick()
        assertArrayEquals(arrayOf("captured"), awaitResult())
        assertTrue(FirebaseCrashlytics.getInstance().logs.any { it.startsWith("computeFinderRect 1080x1920") })
    }

    @Test
    fun capturedPictureWithoutACodeIsRecognisedFromTheCrop() {
        val activity = start()
        activity.cameraFragment.cameraManager.camera!!.core.scene = Scanner.scene(1080, 1920, color = Color.GRAY)
        activity.cameraFragment.binding.capture.performClick()
        // Color.GRAY is 0x888888, so the pattern takes any grey around it; both crop sides must be
        // smaller than the picture.
        val (width, height) = Regex("(\\d+)x(\\d+) #8.8.8.").matchEntire(awaitResult().single())!!.destructured
        assertTrue(width.toInt() < 1080 && height.toInt() < 1920)
        assertEquals(4, Scanner.prefs("pref_credit").getInt("coin_count", 0))
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    fun aCropBeyondThePictureIsClampedAndRecorded() {
        val activity = start()
        activity.cameraFragment.cameraManager.camera!!.core.scene = Scanner.scene(1080, 1920, "clamped", 240, 660, 600)
        activity.cameraFragment.binding.capture.performClick()
        assertArrayEquals(arrayOf("clamped"), awaitResult())
        assertTrue(FirebaseCrashlytics.getInstance().exceptions.single().message!!.startsWith("invalid "))
    }

    @Test
    fun captureErrorIsLoggedWithItsElapsedTime() {
        val activity = start()
        // No scene is set before this press, and the test expects the error path: a toast, a
        // DebugLog line with the elapsed milliseconds, and no credit spent.
        activity.cameraFragment.binding.capture.performClick()
        Scanner.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowLog.getLogsForTag("DebugLog").any { it.msg.matches(Regex("capture error after \\d+ ms: .+")) })
        assertEquals(5, Scanner.prefs("pref_credit").getInt("coin_count", 0))
    }
}
