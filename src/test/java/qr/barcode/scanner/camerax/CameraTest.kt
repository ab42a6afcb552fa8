/*
 * Exercises the camera screen from the app's start. The controller binds preview, capture and
 * analysis use cases to the camera and mirrors the zoom state on the slider. It animates slider
 * moves, applies finder pinches at once, focuses on the finder centre, and pauses scanning while
 * the page is hidden. The getters read the current fragment on every access, so they follow a
 * fragment that a test swaps in. Tests that pause the choreographer move time through idle in 5 ms
 * steps so animation frames run; the others rely on Scanner.start having idled the looper once.
 */
package qr.barcode.scanner.camerax

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.os.Looper
import android.os.SystemClock
import android.util.Size
import android.view.MotionEvent
import android.view.View
import androidx.camera.lifecycle.ProcessCameraProvider
import app.scanner.overlay.CameraListener
import app.scanner.overlay.CameraPreviewController
import app.scanner.overlay.CapturedImage
import app.scanner.overlay.FocusControl
import app.scanner.overlay.ScanFrameAnalyzer
import app.scanner.overlay.ZoomInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import qr.barcode.scanner.Scanner
import qr.barcode.scanner.activity.MainActivity
import java.time.Duration
import java.util.concurrent.ExecutorService
import kotlin.math.roundToInt

/**
 * Binding, torch, zoom, focus, finder, pause and resume, each from the app's start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class CameraTest {
    private lateinit var activity: MainActivity
    /**
     * This is looked up on every access, so it returns whichever fragment is currently in the
     * content container.
     */
    private val fragment get() = activity.supportFragmentManager.findFragmentById(android.R.id.content) as CameraFragment
    private val cm get() = fragment.cameraManager
    /**
     * The !! fails the test if no camera has been bound.
     */
    private val core get() = cm.camera!!.core
    private val focus get() = core.cameraControl.delegate as FocusControl
    private val slider get() = cm.zoomSlider

    @Before
    fun start() {
        activity = Scanner.start()
    }

    @After
    fun tearDown() = Scanner.finish()

    /** In steps of 5 ms, so a paused choreographer gets its frames on the way. */
    private fun idle(ms: Long = 0) {
        var left = ms
        do {
            // The do-while runs at least once, so idle() still runs the tasks already due, and 12
            // ms is covered as 5, 5 and 2.
            val step = minOf(left, 5L)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            left -= step
        } while (left > 0)
    }

    /**
     * Each edge must match to within 1e-3, and a failure prints both rectangles.
     */
    private fun assertNear(expected: RectF, actual: RectF) =
        listOf(expected.left - actual.left, expected.top - actual.top, expected.right - actual.right, expected.bottom - actual.bottom)
            .forEach { assertEquals("$actual against $expected", 0f, it, 1e-3f) }

    private fun linear() = (core.cameraInfo.impl.zoomState().currentValue() as ZoomInfo).linearZoom()

    /**
     * The listener is called with fromUser true, so the move is reported as a user drag.
     */
    private fun slide(progress: Int) = shadowOf(slider).onSeekBarChangeListener.onProgressChanged(slider, progress, true)

    /** Slides as a user would (choreographer paused) and returns how long the zoom animated, to a frame. */
    private fun slideAndTime(progress: Int): Long {
        val from = linear()
        slide(progress)
        // started keeps moving forward while the zoom still reads its old value, so the timing
        // begins at the first frame that changes it.
        var started = SystemClock.uptimeMillis()
        while (cm.zoomAnimating) {
            if (linear() == from) started = SystemClock.uptimeMillis()
            idle(5)
        }
        // The animation must end exactly on progress / 100.
        assertEquals(progress / 100f, linear(), 1e-4f)
        return SystemClock.uptimeMillis() - started
    }

    private fun pinch(from: Float, to: Float) {
        // The fingers sit at x 540 ± span / 2, so a span of 200 puts them at 440 and 640.
        fun event(action: Int, pointers: Int, span: Float) = MotionEvent.obtain(
            0L, 0L, action, pointers,
            Array(pointers) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } },
            Array(pointers) { MotionEvent.PointerCoords().apply { x = 540f + span * (it - 0.5f); y = 800f; pressure = 1f; size = 1f } },
            0, 0, 1f, 1f, 0, 0, 0, 0,
        )
        val finder = cm.finderView
        finder.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, from))
        // Pointer index 1 goes in the action's index bits (shift 8), as Android's pointer-down and
        // pointer-up actions require.
        finder.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl 8), 2, from))
        // Ten moves widen the span evenly, so 200 to 600 passes through 240, 280 and so on up to
        // 600.
        for (step in 1..10) finder.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 2, from + (to - from) * step / 10))
        finder.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl 8), 2, to))
        finder.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1, to))
    }

    @Test
    fun cameraBindsPreviewCaptureAndAnalysisAndObservesZoomUntilDestroyed() {
        assertEquals(Size(1920, 1080), cm.previewResolution)
        assertEquals(Size(960, 540), cm.analysisResolution)
        assertEquals(90, cm.analysisRotationDegrees)
        // The three use cases are bound in this order.
        assertEquals(listOf(cm.preview, cm.imageCapture, cm.imageAnalysis), core.useCases)
        assertEquals(Size(1920, 1080), cm.previewView.requestedSize)
        assertTrue(cm.finderView.scaleListener is CameraListener)
        val zoomState = core.cameraInfo.impl.zoomState()
        assertEquals(1, zoomState.observers.size)
        val executor = cm.executor.value as ExecutorService
        Scanner.finish()
        // Finishing the activity removes the single zoom observer and shuts down the analysis
        // executor.
        assertEquals(0, zoomState.observers.size)
        assertTrue(executor.isShutdown)
    }

    @Test
    fun bindingAgainStartsFromNoUseCasesAndNeedsALifecycleOwner() {
        val oldPreview = cm.preview!!
        cm.bindCamera(ProcessCameraProvider.getInstance(activity).get())
        // Binding again replaces the three use cases rather than adding three more, and the old
        // preview loses its resolution info.
        assertEquals(3, core.useCases.size)
        assertNull(oldPreview.resolutionInfo)
        val analyzer = object : ScanFrameAnalyzer {
            override fun analyze(image: CapturedImage) {}
        }
        // This controller is built with the Application, which is not a LifecycleOwner, so binding
        // it fails, and with no camera toggleTorch reports false.
        val plain = CameraPreviewController(activity.application, cm.previewView, cm.finderView, slider, analyzer)
        val error = assertThrows(IllegalArgumentException::class.java) { plain.bindCamera(ProcessCameraProvider.getInstance(activity).get()) }
        assertEquals("Context must be LifecycleOwner", error.message)
        assertFalse(plain.toggleTorch(false))
    }

    @Test
    fun flashTurnsTheTorchOnInRedAndOffInWhite() {
        val flash = fragment.binding.flash
        val torch = core.cameraInfo.impl.torchState()
        flash.performClick()
        assertEquals(1, torch.currentValue())
        assertTrue(cm.isFlashOn)
        assertEquals(Color.RED, flash.imageTintList!!.defaultColor)
        flash.performClick()
        assertEquals(0, torch.currentValue())
        assertEquals(Color.WHITE, flash.imageTintList!!.defaultColor)
        // resetIconTint turns the torch off from either state.
        flash.performClick()
        // With the torch on, resetIconTint turns it off; called again with the torch already off,
        // it leaves it off.
        fragment.resetIconTint()
        assertEquals(0, torch.currentValue())
        assertEquals(Color.WHITE, flash.imageTintList!!.defaultColor)
        fragment.resetIconTint()
        assertFalse(cm.isFlashOn)
    }

    @Test
    fun sliderAnimatesTheZoomAt500MsPerUnitWithA100MsFloor() {
        // The choreographer is paused so the animation moves only when idle runs frames.
        ShadowChoreographer.setPaused(true)
        // Measured to a frame (15 ms) at either end.
        assertTrue(slideAndTime(90) in 435L..470L)
        assertTrue(slideAndTime(30) in 285L..320L)
        // 0.12 would take 60 ms; the floor makes it 100.
        assertTrue(slideAndTime(42) in 85L..120L)
        // Under 0.1 is applied at once.
        slide(50)
        // 0.42 to 0.5 is a step of 0.08, below 0.1, so the value is set directly without
        // animating.
        assertEquals(0.5f, linear(), 1e-4f)
        assertFalse(cm.zoomAnimating)
    }

    @Test
    fun zoomStateMovesTheSliderUnlessAZoomAnimates() {
        ShadowChoreographer.setPaused(true)
        core.cameraControl.setLinearZoom(0.3f)
        // A zoom set on the camera moves the slider to progress 30.
        assertEquals(30, slider.progress)
        // For linear 0.3 the ratio is 1 / (1 - 0.2625) ≈ 1.356.
        assertEquals(1f / (1f - 0.875f * 0.3f), (core.cameraInfo.impl.zoomState().currentValue() as ZoomInfo).zoomRatio(), 1e-4f)
        slide(90)
        // This is 200 ms into the roughly 300 ms animation from 0.3 to 0.9.
        idle(200)
        assertTrue(cm.zoomAnimating)
        assertTrue(linear() > 0.3f && linear() < 0.9f)
        core.cameraControl.setLinearZoom(0.6f)
        // While the zoom animates, state changes leave the slider where it was.
        assertEquals(30, slider.progress)
    }

    @Test
    fun pinchOnTheFinderZoomsAtOnceAndMovesTheSlider() {
        core.cameraControl.setLinearZoom(0.3f)
        pinch(200f, 600f)
        assertTrue(linear() > 0.4f)
        // A pinch sets the zoom directly, with no animation, and the slider then shows it rounded
        // to a percent.
        assertFalse(cm.zoomAnimating)
        assertEquals((linear() * 100).roundToInt(), slider.progress)
        assertFalse(cm.finderView.scaling)
        // Steps smaller than the sensitivity are not applied.
        val before = linear()
        cm.finderView.scaleSensitivity = 10f
        pinch(200f, 600f)
        // At sensitivity 10 no step of this pinch is applied.
        assertEquals(before, linear())
    }

    @Test
    fun focusGoesToTheFinderCentreNormalisedToThePreview() {
        // Finder (108, 372)-(972, 1236) above the action bar, in a 1080x1920 preview at the same place.
        val point = focus.lastAction!!.points.single()
        // The finder centre x 540 over the 1080 px width gives 0.5.
        assertEquals(0.5f, point.x, 1e-4f)
        // The centre y is (372 + 1236) / 2 = 804, taken over the 1920 px height.
        assertEquals(804f / 1920f, point.y, 1e-4f)
        assertEquals(0.15f, point.size)
        assertFalse(cm.focusInProgress)
        assertTrue(cm.lastFocusTime > 0L)
        // A zoom that ends refocuses.
        focus.lastAction = null
        slide(95)
        idle(1000)
        // A slide from 0 to 0.95 animates for about 475 ms, so after 1000 ms it has ended and the
        // focus request has been made again.
        assertEquals(0.5f, focus.lastAction!!.points.single().x, 1e-4f)
    }

    @Test
    fun focusSkipsAZeroSizePreviewAndAFocusInProgress() {
        focus.lastAction = null
        cm.focusInProgress = true
        CameraPreviewController.focusOnFinder(cm)
        // A request made while another is in progress is dropped.
        assertNull(focus.lastAction)
        cm.previewView.layout(0, 0, 0, 0)
        cm.focusInProgress = false
        CameraPreviewController.focusOnFinder(cm)
        // A preview of zero size drops the request and leaves the flag clear.
        assertNull(focus.lastAction)
        assertFalse(cm.focusInProgress)
        // A point off the preview fails; after its retries the focus is free again.
        cm.previewView.layout(0, 0, 1080, 600)
        // The preview is now only 600 px tall, so y 804 / 600 falls outside the 0 to 1 range.
        CameraPreviewController.focusOnFinder(cm)
        idle()
        assertTrue(focus.lastAction!!.points.single().y > 1f)
        assertFalse(cm.focusInProgress)
        // A request before any camera is bound leaves the focus free for after the bind.
        val unbound = CameraPreviewController(activity, cm.previewView, cm.finderView, slider, cm.frameAnalyzer)
        // This controller has never had a camera bound.
        CameraPreviewController.focusOnFinder(unbound)
        assertFalse(unbound.focusInProgress)
    }

    @Test
    fun finderIsAnEightTenthsSquareWithACaptureRectAFifthLarger() {
        val finder = cm.finderView
        assertEquals(fragment.binding.actionLayout.y, finder.bottomPosition)
        // Eight tenths of 1080 is 864, so the square runs from x 108 to 972, around centre y 804.
        assertEquals(Rect(108, 372, 972, 1236), finder.getFinderRect())
        // The capture rect enlarges the 864 side by a fifth to 1036.8 around the same centre: 540
        // ± 518.4 gives 21.6 to 1058.4.
        assertNear(RectF(21.6f, 285.6f, 1058.4f, 1322.4f), finder.captureRect)
        // The integer form drops the fractions, so 21.6 becomes 21 and 1058.4 becomes 1058.
        assertEquals(Rect(21, 285, 1058, 1322), finder.getCaptureRect())
        finder.setBottomPosition(-1f)
        // With -1 the square centres on y 960, half of the 1920 px height.
        assertEquals(Rect(108, 528, 972, 1392), finder.getFinderRect())
        assertEquals(1036.8f, finder.captureRect.width(), 1e-3f)
        // A short area above the bottom position makes the height the limit.
        finder.setBottomPosition(1000f)
        // Eight tenths of a 1000 px height is 800, which is less than 864, so the side is 800 and
        // the square is centred at (540, 500).
        assertEquals(Rect(140, 100, 940, 900), finder.getFinderRect())
        // 800 × 1.2 = 960, so the capture rect spans 540 ± 480 across and 500 ± 480 down.
        assertNear(RectF(60f, 20f, 1020f, 980f), finder.captureRect)
        finder.updateFinderGeometry(0, 500)
        // updateFinderGeometry(0, 500) leaves the finder rect as it was.
        assertEquals(Rect(140, 100, 940, 900), finder.getFinderRect())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun finderDrawsCornerMarksOrARoundedBorderAndAMaskWithAHole() {
        val finder = cm.finderView
        fun drawn() = Bitmap.createBitmap(finder.width, finder.height, Bitmap.Config.ARGB_8888).also { finder.draw(Canvas(it)) }
        var picture = drawn()
        // At the finder's left edge, 80 px below its top, a corner mark is drawn; the middle of
        // that edge and the area outside the finder are transparent.
        assertEquals(Color.WHITE, picture.getPixel(108, 452))
        assertEquals(0, picture.getPixel(108, 804))
        assertEquals(0, picture.getPixel(50, 50))
        finder.setFinderStyle(0)
        finder.setShowMask(true)
        picture = drawn()
        // Style 0 draws a border along the whole edge, and the mask darkens the outside to 0x99
        // black while the hole stays clear.
        assertEquals(Color.WHITE, picture.getPixel(108, 804))
        assertEquals(0x99000000.toInt(), picture.getPixel(50, 50))
        assertEquals(0, picture.getPixel(540, 804))
    }

    @Test
    fun hiddenDetachesThePreviewAndPausesScanningVisibleRestoresAndRefocuses() {
        ShadowChoreographer.setPaused(true)
        val previewLayout = fragment.binding.previewLayout
        fragment.setUserVisibleHint(false)
        // Hiding the page detaches the preview's surface provider.
        assertNull(cm.preview!!.provider)
        core.scene = Scanner.scene(1080, 1920, "paused", 240, 660, 600)
        Scanner.flushFrames(activity)
        // Frames showing a QR code must not bring back the preview layout while the page is
        // hidden.
        assertEquals(View.GONE, previewLayout.visibility)
        // These are cleared so the next steps can show that they are set again.
        cm.previewView.requestedSize = null
        focus.lastAction = null
        fragment.setUserVisibleHint(true)
        assertSame(cm.previewView.surfaceProvider, cm.preview!!.provider)
        assertEquals(Size(1920, 1080), cm.previewView.requestedSize)
        idle(99)
        // The refocus comes 100 ms after the page becomes visible: it has not happened at 99 ms
        // and has at 100.
        assertNull(focus.lastAction)
        idle(1)
        assertEquals(0.5f, focus.lastAction!!.points.single().x, 1e-4f)
        // Once the page is visible, the camera delivers a frame again, and analysing it shows the
        // preview layout.
        assertTrue(core.requestFrame())
        Scanner.flushFrames(activity)
        assertEquals(View.VISIBLE, previewLayout.visibility)
    }

    @Test
    fun hintsGivenBeforeTheViewExistsAreTakenWhenItIsCreated() {
        // A pager hides, then shows, a page before its view is created; the first visit stamps the guide time.
        idle(500)
        // Removing the stamp makes the new page's first visit write it again.
        Scanner.prefs().edit().remove("last_guide_time").commit()
        val page = CameraFragment()
        page.setUserVisibleHint(false)
        // Both hints arrive before the page has a view.
        page.setUserVisibleHint(true)
        // commitNow creates the page's view at once, in place of the current fragment.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, page).commitNow()
        idle(500)
        assertTrue(Scanner.prefs().getLong("last_guide_time", 0L) > 0L)
    }
}
