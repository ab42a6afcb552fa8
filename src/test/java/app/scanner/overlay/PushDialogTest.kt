/*
 * Drives in-app push messages through InAppMessaging.display on a running MainActivity, then reads
 * the Analytics records to see which dialog or text bar appeared and how a click was handled. The
 * show helper merges the action code into the message data. The bar helper finds the text bar by
 * its "T\nB" text, dialog returns the latest AlertDialog, and dayAgo stamps the preference times
 * that the app compares with the wall clock. Because the choreographer is paused, each test moves
 * time only through idle, so the three-second banner timeout and the reward delay can be checked
 * to the millisecond.
 */
package app.scanner.overlay

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import qr.barcode.scanner.Scanner

/**
 * Push dialogs, shown through the in-app messaging stand-in on a running MainActivity.
 */
@RunWith(RobolectricTestRunner::class)
class PushDialogTest {
    // The choreographer is paused so that an idle runs no animation on and the clock moves only as a test says.
    private val main = Scanner.start { Scanner.prefs().edit().putLong("last_daily_reward_time", System.currentTimeMillis()).apply() }
        .also { ShadowChoreographer.setPaused(true) }

    /**
     * Scanner.finish also tears down Glide and unpauses the choreographer, so neither the paused
     * state nor the loaded images carry over into the next test.
     */
    @After
    fun tearDown() = Scanner.finish()

    /**
     * The action code is added last, so it overrides any "action" key in data; title T and body B
     * are the text that bar looks for.
     */
    private fun show(code: String, data: Map<String, String> = emptyMap(), banner: String? = null,
                     cb: InAppCallbacks? = null, action: InAppAction? = null, at: Activity = main) =
        InAppMessaging.display(at, InAppMessage(data + ("action" to code), action), cb, InAppImage(banner), "T", "B", "push")

    /**
     * Each push_dialog_go event is mapped to one extra, and the !! fails the test if an event
     * carries no bundle.
     */
    private fun go(key: String = "result") = Scanner.events("push_dialog_go").map { it!!.getString(key) }

    private fun shown() = Scanner.events("push_dialog_show").map { it!!.getString("type") }

    /**
     * Only the direct children of the content view are searched, so a matching TextView nested
     * deeper would not be found.
     */
    private fun bar(): TextView? = main.findViewById<ViewGroup>(android.R.id.content)!!.let { c ->
        (0 until c.childCount).map(c::getChildAt).filterIsInstance<TextView>().firstOrNull { it.text == "T\nB" }
    }

    private fun dialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()

    /** Stamps [key] a day ago, less [less] ms; the app reads the wall clock. */
    private fun dayAgo(key: String, less: Long = -1) =
        Scanner.prefs().edit().putLong(key, System.currentTimeMillis() - 86_400_000 + less).apply()

    /**
     * idleFor runs everything due within the given time, so with 0 it runs only the tasks that are
     * already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun newCategoryPushOpensTheCategoryPage() {
        show("new_category")
        bar()!!.performClick()
        // The result joins the action code with whether it was handled, and "from" records the
        // push source.
        assertEquals(listOf("new_category_true"), go())
        assertEquals(listOf("push"), go("from"))
        assertEquals(listOf("no_pic_snackbar"), shown())
        // A click removes the bar.
        assertNull(bar())
    }

    @Test
    fun otherCodesAndActivitiesAreNotHandled() {
        show("other")
        bar()!!.performClick()
        // This is a plain Activity rather than MainActivity.
        val other = buildActivity(Activity::class.java).setup().get()
        show("new_category", at = other)
        // The single entry comes from the "other" message; the show on the plain activity added
        // nothing.
        assertEquals(listOf("no_pic_snackbar"), shown())
        PushDialogBase.accept(other, PushData("push", InAppMessage(mapOf("action" to "new_category"), null), null, null, null, null), true)
        // Both come back unhandled: the unknown code after its click, and new_category when it is
        // accepted on an activity that is not MainActivity.
        assertEquals(listOf("other_false", "new_category_false"), go())
    }

    @Test
    fun vipDialogOnlyForNonVipUsersAndMoreThanADayApart() {
        VipStatus.setVip(true)
        show("vip_dialog")
        // VIP users get no dialog at all.
        assertNull(dialog())
        VipStatus.setVip(false)
        show("vip_dialog")
        assertEquals("Go VIP", shadowOf(dialog()).title)
        // This stamp is 1 s short of a full day, so the dialog is blocked and shown keeps a single
        // entry.
        dayAgo("last_vip_dialog_time", 1000)
        show("vip_dialog")
        assertEquals(listOf("vip_dialog"), shown())
        // The default of -1 puts the stamp 86,400,001 ms back, just past a day, and that is enough
        // to show the dialog again.
        dayAgo("last_vip_dialog_time")
        show("vip_dialog")
        assertEquals(listOf("vip_dialog", "vip_dialog"), shown())
    }

    /**
     * The positive button must read +credit. After the click, the coins must stay unchanged until
     * 50 ms before the delay and rise by credit within the last 50 ms.
     */
    private fun reward(data: Map<String, String>, credit: Int, delay: Long) {
        show("reward_dialog", data)
        val coins = CreditStore.getCoinCount()
        val dialog = dialog()!!
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).run { assertEquals("+$credit", text); performClick() }
        // The click is handled after the dialog's first frame, which also dismisses it.
        repeat(300) { if (dialog.isShowing) idle(10) }
        idle(delay - 50)
        assertEquals(coins, CreditStore.getCoinCount())
        idle(50)
        assertEquals(coins + credit, CreditStore.getCoinCount())
    }

    @Test
    fun rewardDialogOncePerDayNeverForVipWithDefaultsForBadValues() {
        VipStatus.setVip(true)
        show("reward_dialog")
        assertNull(dialog())
        VipStatus.setVip(false)
        // "abc" is not a number, so the credit falls back to 1 and the delay to its default of
        // 5000 ms.
        reward(mapOf("reward_credit" to "abc"), 1, 5000)
        show("reward_dialog")
        // A second offer on the same day opens no dialog, so shown still holds one entry.
        assertEquals(listOf("reward_dialog"), shown())
        dayAgo("last_earn_reward_dialog")
        reward(mapOf("reward_video_delay" to "x"), 1, 5000)
        dayAgo("last_earn_reward_dialog")
        // Valid values are used as given: 3 coins, paid 100 ms after the dialog closes.
        reward(mapOf("reward_credit" to "3", "reward_video_delay" to "100"), 3, 100)
    }

    /**
     * An 8x8 PNG written to the cache directory gives Glide a real file URI to load.
     */
    private fun bannerFile() = Uri.fromFile(File(main.cacheDir, "banner.png").apply {
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }).toString()

    @Test
    fun bannerLoadedWithinThreeSecondsShowsWithoutTheSnackbar() {
        show("new_category", banner = bannerFile())
        // waitFor sleeps between idles so Glide's worker threads can decode the banner.
        Scanner.waitFor { dialog() != null }
        // Passing the 3 s mark after the dialog is already up must not add the timeout fallback.
        idle(3000)
        assertEquals(listOf("pic_dialog"), shown())
        assertNull(bar())
        shadowOf(dialog()).view.performClick()
        assertEquals(listOf("new_category_true"), go())
    }

    @Test
    fun bannerNotLoadedWithinThreeSecondsFallsBackToTheSnackbar() {
        val banner = bannerFile()
        // Pausing Glide's requests keeps the banner from loading, so the timeout decides what is
        // shown.
        Glide.with(main).pauseRequests()
        show("new_category", banner = banner)
        // Nothing is shown at 2950 ms, and the bar appears at 3000 ms.
        idle(2950)
        assertNull(bar())
        idle(50)
        assertNotNull(bar())
        Glide.with(main).resumeRequests()
        var loaded = false
        // An independent load of the same file sets loaded once Glide is working again, which
        // gives the resumed banner request time to finish.
        Glide.with(main).load(banner).diskCacheStrategy(DiskCacheStrategy.ALL).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, m: Any?, t: Target<Drawable>, f: Boolean) = false
            override fun onResourceReady(r: Drawable, m: Any, t: Target<Drawable>?, d: DataSource, f: Boolean) = false.also { loaded = true }
        }).submit()
        Scanner.waitFor { loaded }
        idle()
        // A banner that arrives after the fallback must not open the dialog.
        assertNull(dialog())
        assertEquals(listOf("timeout_snackbar"), shown())
    }

    @Test
    fun metricsOnAcceptGoThroughTheIoScheduler() {
        // Scheduled io tasks run only after the metrics logged at once have been copied, so "|"
        // separates what show and click logged directly from what the io queue logged.
        fun accept(action: InAppAction?, on: Boolean = true, times: Int = 1): List<String> {
            val io = mutableListOf<Runnable>()
            val cb = InAppCallbacks(CollectionSettings(on), SchedulerSet { io += it })
            repeat(times) { show("x", cb = cb, action = action); bar()!!.performClick() }
            val before = cb.metrics.toList()
            io.forEach(Runnable::run)
            return before + "|" + cb.metrics.drop(before.size)
        }
        val a = InAppAction("https://a")
        // The impression is logged directly, while each of the two clicks is logged only when the
        // io queue runs.
        assertEquals(listOf("impression", "|", "click https://a", "click https://a"), accept(a, times = 2))
        // An action with a null URL logs "dismiss 0" instead of a click.
        assertEquals(listOf("impression", "|", "dismiss 0"), accept(InAppAction(null)))
        // With collection off, a single not-taken note is logged directly and nothing is queued.
        assertEquals(listOf("not taken: message click to metrics logger", "|"), accept(a, on = false))
        // With no action, nothing is logged on either side.
        assertEquals(listOf("|"), accept(null))
    }
}
