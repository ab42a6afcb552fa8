/*
 * Robolectric tests for the camera fragment's credit balance: the counter's pulse, preloading of
 * the reward ad slot when the balance runs low, the widget and daily rewards, and what the shutter
 * does with no credit. Each test writes its preferences before Scanner.start, because rewards are
 * granted as the activity starts or when the fragment becomes visible. Rewards are read back from
 * the "reward_credit" events, in the order they were logged. Scanner.finish runs after every test.
 */
package qr.barcode.scanner.camerax

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.DialogFragment
import app.scanner.overlay.AdLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import qr.barcode.scanner.Scanner
import qr.barcode.scanner.activity.MainActivity

/**
 * Credits and rewards.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class CreditTest {
    /**
     * A getter, so every access calls Scanner.prefs again instead of holding one instance.
     */
    private val credit get() = Scanner.prefs("pref_credit")
    private val rewardSlot get() = AdLoader.get(Scanner.app, "slot_vip_auto_reward")

    @After
    fun tearDown() = Scanner.finish()

    /**
     * Stamps the daily reward as just given, so the 24-hour reward is not due at start and the
     * balance stays at the value the test expects.
     */
    private fun noDailyReward() = Scanner.prefs().edit().putLong("last_daily_reward_time", System.currentTimeMillis()).apply()

    /**
     * Turns each "reward_credit" event into its "from" value, keeping their order; the !! fails
     * the test if an event has no parameters.
     */
    private fun rewards() = Scanner.events("reward_credit").map { it!!.getString("from") }

    @Test
    fun balanceShowsAndPulsesOnlyOnTheFirstUpdateAfterCapturing() {
        // With the daily reward held back, the balance shown at start is 3.
        noDailyReward()
        val fragment = Scanner.start().cameraFragment
        val count = fragment.binding.creditLayout.countView
        assertEquals("3", count.text.toString())
        // While the choreographer is paused, animation frames come only as the test moves the
        // clock, so scaleX can be sampled partway through the pulse.
        ShadowChoreographer.setPaused(true)
        // Ends capturing, so that the next update is the first one after capturing and pulses.
        fragment.isCapturing = false
        fragment.creditManager.updateCoinCount()
        Scanner.advance(100)
        assertTrue(count.scaleX > 1f)
        // A further 400 ms lets the first pulse finish before the second update, which must leave
        // the scale at 1.
        Scanner.advance(400)
        fragment.creditManager.updateCoinCount()
        Scanner.advance(100)
        assertEquals(1f, count.scaleX)
    }

    @Test
    fun aBalanceOfOneOrLessPreloadsTheRewardSlot() {
        noDailyReward()
        val fragment = Scanner.start().cameraFragment
        // A balance of 2 leaves the load count unchanged, and a balance of 1 adds exactly one
        // load.
        credit.edit().putInt("coin_count", 2).apply()
        val loads = rewardSlot.loadCount
        fragment.creditManager.updateCoinCount()
        assertEquals(loads, rewardSlot.loadCount)
        credit.edit().putInt("coin_count", 1).apply()
        fragment.creditManager.updateCoinCount()
        assertEquals(loads + 1, rewardSlot.loadCount)
    }

    @Test
    fun widgetRewardIsGivenOnceAndSuppressesTheDailyOne() {
        credit.edit().putBoolean("check_in_widget", true).apply()
        // The flag and the "from" = "widget" extra together grant the widget reward as the
        // activity starts, raising the balance from 3 to 4.
        val activity = Scanner.start(intent = Intent(Scanner.app, MainActivity::class.java).putExtra("from", "widget"))
        assertEquals(listOf("widget_reward_credit"), rewards())
        assertEquals(4, credit.getInt("coin_count", 0))
        // Only when the fragment becomes visible is the daily reward granted, after the widget
        // reward.
        activity.cameraFragment.setUserVisibleHint(true)
        assertEquals(listOf("widget_reward_credit", "daily_reward_credit"), rewards())
        assertTrue(Scanner.prefs().getLong("last_daily_reward_time", 0L) > 0L)
        // A second visibility change adds no reward, because the daily time was just stamped.
        activity.cameraFragment.setUserVisibleHint(true)
        assertEquals(2, rewards().size)
    }

    @Test
    fun dailyRewardWaitsFor24Hours() {
        // One hour ago (3,600,000 ms) is well inside 24 hours, so starting grants nothing.
        Scanner.prefs().edit().putLong("last_daily_reward_time", System.currentTimeMillis() - 3_600_000L).apply()
        Scanner.start()
        assertEquals(emptyList<String>(), rewards())
    }

    @Test
    fun withoutCreditTheShutterShowsTheWidgetGuideOnceThenTheNoCreditDialog() {
        noDailyReward()
        credit.edit().putInt("coin_count", 0).apply()
        // The shadow reports that app widgets can be pinned, which is the setup in which this test
        // expects the widget guide.
        shadowOf(AppWidgetManager.getInstance(Scanner.app)).setRequestPinAppWidgetSupported(true)
        val fragment = Scanner.start().cameraFragment
        fragment.binding.capture.performClick()
        // Runs pending main-thread work so the dialog transaction is committed before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(fragment.childFragmentManager.findFragmentByTag("widget_guide"))
        // Showing the guide bumps its show count to 1 and stamps when it was shown.
        assertEquals(1L, Scanner.prefs().getLong("widget_dialog_pop_cnt", 0L))
        assertTrue(Scanner.prefs().getLong("last_widget_dialog_pop", 0L) > 0L)
        (fragment.childFragmentManager.findFragmentByTag("widget_guide") as DialogFragment).dismiss()
        // Once the guide has been shown, a second press opens the no-credit dialog, and the guide
        // does not come back.
        fragment.binding.capture.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(fragment.childFragmentManager.findFragmentByTag("no_credit"))
        assertNull(fragment.childFragmentManager.findFragmentByTag("widget_guide"))
    }
}
