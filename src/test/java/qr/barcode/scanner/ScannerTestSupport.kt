package qr.barcode.scanner

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import app.scanner.overlay.Analytics
import app.scanner.overlay.RemoteConfig
import app.scanner.overlay.VipStatus
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import qr.barcode.scanner.activity.MainActivity
import qr.barcode.scanner.camerax.anyscan.CreditManager
import java.util.concurrent.ExecutorService

/**
 * Starts the app as a user would and waits for its asynchronous work; resets the stand-ins'
 * records between tests.
 */
object Scanner {
    private var controller: ActivityController<MainActivity>? = null

    val app get() = RuntimeEnvironment.getApplication()

    fun prefs(name: String = "pref_scanner") = app.getSharedPreferences(name, 0)

    fun start(granted: Boolean = true, intent: Intent? = null, before: () -> Unit = {}): MainActivity {
        Analytics.events.clear()
        RemoteConfig.values.clear()
        VipStatus.setVip(false)
        FirebaseCrashlytics.getInstance().logs.clear()
        FirebaseCrashlytics.getInstance().exceptions.clear()
        CreditManager.pendingWidgetReward = false
        before()
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller!!.get()
    }

    fun finish() {
        controller?.pause()?.stop()?.destroy()
        controller = null
        Glide.tearDown()
    }

    /** Idles the main looper until the condition holds, giving worker threads time in between. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.nanoTime() + 10_000_000_000L
        while (!condition()) {
            assertTrue("timed out", System.nanoTime() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Lets the analysis thread finish its frames, then runs what they posted. */
    fun flushFrames(activity: MainActivity) {
        (activity.cameraFragment.cameraManager.executor.value as ExecutorService).submit {}.get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun qr(text: String, size: Int): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply {
            for (x in 0 until size) for (y in 0 until size) setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
    }

    /** A white scene of the given size with a QR code of side [side] at (left, top). */
    fun scene(width: Int, height: Int, text: String? = null, left: Int = 0, top: Int = 0, side: Int = 0, color: Int = Color.WHITE): Bitmap {
        val scene = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        scene.eraseColor(color)
        if (text != null) android.graphics.Canvas(scene).drawBitmap(qr(text, side), left.toFloat(), top.toFloat(), null)
        return scene
    }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun events(name: String) = Analytics.events.filter { it.first == name }.map { it.second }
}
