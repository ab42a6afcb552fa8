/*
 * Tests for how the camera fragment handles a missing camera permission and when it shows the scan
 * guide instead of prompting. answer plays the user's part on the utilcodex permission screen. It
 * checks that the screen was started, grants CAMERA if asked to, builds that screen from its
 * intent and checks that it issues the system request. It then delivers the result directly and
 * runs the main looper. The stored last_guide_time, together with the guide values set in
 * RemoteConfig, decides whether starting prompts for permission, prompts not at all, or stamps the
 * guide time after a delay.
 */
package qr.barcode.scanner.camerax

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import app.scanner.overlay.RemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import qr.barcode.scanner.Scanner
import java.time.Duration

/**
 * Camera permission and scan-guide timing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class PermissionAndGuideTest {

    @After
    fun tearDown() = Scanner.finish()

    /** Answers the permission screen that utilcodex opened, as the user would. */
    private fun answer(granted: Boolean) {
        val request = Scanner.nextStarted()!!
        assertTrue(request.component!!.className.startsWith("com.blankj.utilcode.util.UtilsTransActivity"))
        // The grant is made before the result is delivered, so any permission check in the
        // callback sees it.
        if (granted) shadowOf(Scanner.app).grantPermissions(Manifest.permission.CAMERA)
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(request.component!!.className) as Class<Activity>, request).setup().get()
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Scanner.nextStarted()!!.action)
        screen.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA),
            intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        // Runs work posted to the main thread by the result callback before the test checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun withoutPermissionThePlaceholderShowsAndImportStaysUsable() {
        // Without permission the placeholder is shown, while the flash and gallery buttons stay
        // visible.
        val binding = Scanner.start(granted = false).cameraFragment.binding
        assertEquals(View.VISIBLE, binding.noPermissionBg.visibility)
        assertEquals(View.VISIBLE, binding.flash.visibility)
        assertEquals(View.VISIBLE, binding.gallery.visibility)
        // The placeholder image arrives after start, so the test waits until it is set.
        Scanner.waitFor { binding.noPermissionBg.drawable != null }
        // The drawable is scaled to 8×8 and its centre pixel is checked.
        val placeholder = binding.noPermissionBg.drawable.toBitmap(8, 8)
        assertEquals(Color.rgb(0x37, 0x47, 0x4F), placeholder.getPixel(4, 4))
        // The first visit stamps the guide time instead of prompting.
        assertNull(Scanner.nextStarted())
    }

    @Test
    fun automaticPromptRunsOnceAndADenialStaysSilent() {
        // A non-zero guide time marks this as a later visit, so starting prompts for the camera.
        Scanner.prefs().edit().putLong("last_guide_time", 1L).apply()
        val activity = Scanner.start(granted = false)
        answer(granted = false)
        // After a denial from the automatic prompt, nothing else is started.
        assertNull(Scanner.nextStarted())
        // Becoming visible again does not prompt a second time.
        activity.cameraFragment.setUserVisibleHint(true)
        assertNull(Scanner.nextStarted())
        assertEquals(View.VISIBLE, activity.cameraFragment.binding.noPermissionBg.visibility)
    }

    @Test
    fun grantedPromptHidesThePlaceholder() {
        Scanner.prefs().edit().putLong("last_guide_time", 1L).apply()
        val binding = Scanner.start(granted = false).cameraFragment.binding
        answer(granted = true)
        assertEquals(View.GONE, binding.noPermissionBg.visibility)
    }

    @Test
    fun deniedExplicitRequestOpensAppSettings() {
        val settings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + Scanner.app.packageName))
        // Registers a handler for the settings intent so that it can be resolved and started.
        shadowOf(Scanner.app.packageManager).addResolveInfoForIntent(settings, ResolveInfo())
        val activity = Scanner.start(granted = false)
        // The shutter makes an explicit request, and it is denying this one that opens the app's
        // settings page.
        activity.cameraFragment.binding.capture.performClick()
        answer(granted = false)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Scanner.nextStarted()!!.action)
    }

    @Test
    fun dueGuideStampsItsTimeLaterAndSkipsThePrompt() {
        Scanner.prefs().edit().putLong("last_guide_time", 1L).apply()
        val fragment = Scanner.start(granted = false) {
            RemoteConfig.values["guide_max_anyscan_cnt"] = 3L
            // The minimum interval is 3600 s, one hour.
            RemoteConfig.values["guide_min_interval_s"] = 3600L
        }.cameraFragment
        // The guide time of 1 is far older than an hour, so the guide is due and no prompt is
        // started.
        assertNull(Scanner.nextStarted())
        // Two hours ago (7,200,000 ms) is past the one-hour interval, so the guide is still due.
        val before = System.currentTimeMillis() - 7_200_000L
        Scanner.prefs().edit().putLong("last_guide_time", before).apply()
        fragment.setUserVisibleHint(true)
        assertNull(Scanner.nextStarted())
        // The guide time is not rewritten at once; it changes only after the main looper has run
        // for 500 ms.
        assertEquals(before, Scanner.prefs().getLong("last_guide_time", 0L))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(Scanner.prefs().getLong("last_guide_time", 0L) > before)
    }

    @Test
    fun guideNotDueRunsThePermissionBranch() {
        // Ten seconds ago is inside the 3600 s interval, so the guide is not due and starting
        // opens the permission request.
        Scanner.prefs().edit().putLong("last_guide_time", System.currentTimeMillis() - 10_000L).apply()
        Scanner.start(granted = false) {
            RemoteConfig.values["guide_max_anyscan_cnt"] = 3L
            RemoteConfig.values["guide_min_interval_s"] = 3600L
        }
        assertNotNull(Scanner.nextStarted())
    }
}
