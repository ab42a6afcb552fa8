package app.scanner.overlay

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.internal.Ref

/**
 * A handler of in-app push messages. The message's action code is its data value "action".
 */
abstract class PushDialogBase(val kind: Int) {

    abstract fun canHandle(activity: Activity?): Boolean

    abstract fun onPushAction(actionCode: String?, activity: Activity?, pushData: PushData, isAccepted: Boolean)

    abstract fun showPushDialog(actionCode: String, activity: Activity, pushData: PushData)

    companion object {
        // One handler per kind: registering a kind again replaces it.
        private val handlers = LinkedHashMap<Int, PushDialogBase>()

        fun register(handler: PushDialogBase) {
            handlers[handler.kind] = handler
        }

        /**
         * Shows the message through the first handler that can handle the activity.
         */
        fun dispatch(activity: Activity, pushData: PushData) {
            handlers.values.firstOrNull { it.canHandle(activity) }
                ?.showPushDialog(actionCode(pushData).orEmpty(), activity, pushData)
        }

        /**
         * Reports the user's answer to a shown message, for example a tap on its banner or snackbar.
         */
        fun accept(activity: Activity?, pushData: PushData, accepted: Boolean) {
            for (handler in handlers.values) {
                handler.onPushAction(actionCode(pushData), activity, pushData, accepted)
            }
        }

        private fun actionCode(pushData: PushData): String? = pushData.message.data?.get("action")
    }
}

class PushData(
    val source: String,
    val message: InAppMessage,
    val callbacks: Any?,
    val banner: InAppImage?,
    val title: String?,
    val body: String?
)

object PushTracker {
    fun track(event: String, elapsed: Long, pushData: PushData) {
        Analytics.logEvent("push_dialog_show", bundleOf("type" to event, "time" to elapsed, "from" to pushData.source))
    }
}

/**
 * A bar with the message's title and body on top of the content for 4 s. A tap accepts the message.
 */
object PushSnackbar {
    fun show(activity: Activity, pushData: PushData) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val bar = TextView(activity)
        bar.text = listOfNotNull(pushData.title, pushData.body).joinToString("\n")
        bar.setTextColor(Color.WHITE)
        bar.setBackgroundColor(0xFF323232.toInt())
        bar.setPadding(48, 32, 48, 32)
        bar.setOnClickListener {
            content.removeView(bar)
            PushDialogBase.accept(activity, pushData, true)
        }
        content.addView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        bar.postDelayed({ content.removeView(bar) }, 4000L)
    }
}

/**
 * The reward offer of a push message: at most one a day, read back from "last_earn_reward_dialog". Its button
 * grants the credit once the reward video's [delay] has passed.
 */
object RewardDialogs {
    fun show(activity: FragmentActivity, source: String, credit: Int, title: String?, body: String?, delay: Long) {
        ScanPrefs.prefs.edit().putLong("last_earn_reward_dialog", System.currentTimeMillis()).apply()
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(body)
            .setPositiveButton("+$credit") { _, _ ->
                Handler(Looper.getMainLooper()).postDelayed({
                    CreditStore.add(credit)
                    Analytics.logEvent("reward_credit", bundleOf("from" to source, "credit" to credit))
                }, delay)
            }
            .show()
    }
}

/**
 * The VIP offer. Opening it stamps "last_vip_dialog_time", which keeps the next one a day away.
 */
object VipLauncher {
    fun open(activity: Activity, source: String) {
        ScanPrefs.prefs.edit().putLong("last_vip_dialog_time", System.currentTimeMillis()).apply()
        Analytics.logEvent("vip_show", bundleOf("from" to source))
        AlertDialog.Builder(activity)
            .setTitle("Go VIP")
            .setMessage("Unlimited scans and no ads.")
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}

/**
 * Shows the push banner once Glide has it, or the snackbar when it fails, unless the timeout came first.
 * Glide calls back on its own thread, so both post to [handler].
 */
class BannerRequestListener(
    private val timeoutRef: Ref.ObjectRef<Runnable>,
    private val shownRef: Ref.BooleanRef,
    private val activity: FragmentActivity,
    private val pushData: PushData,
    private val timeBegin: Long,
    private val handler: Handler
) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        handler.post {
            if (claim()) {
                PushSnackbar.show(activity, pushData)
                PushTracker.track("pic_fail_snackbar", System.currentTimeMillis() - timeBegin, pushData)
            }
        }
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        handler.post {
            if (claim()) {
                showBanner(resource)
                PushTracker.track("pic_dialog", System.currentTimeMillis() - timeBegin, pushData)
            }
        }
        return false
    }

    private fun claim(): Boolean {
        if (shownRef.element) return false
        shownRef.element = true
        handler.removeCallbacks(timeoutRef.element)
        return true
    }

    private fun showBanner(resource: Drawable) {
        val image = ImageView(activity)
        image.setImageDrawable(resource)
        image.adjustViewBounds = true
        val dialog = AlertDialog.Builder(activity).setView(image).show()
        image.setOnClickListener {
            dialog.dismiss()
            PushDialogBase.accept(activity, pushData, true)
        }
    }
}

/**
 * Falls back to the snackbar when the banner has not shown within the time it was posted for.
 */
class BannerTimeout(
    private val shownRef: Ref.BooleanRef,
    private val activity: FragmentActivity,
    private val pushData: PushData,
    private val timeBegin: Long
) : Runnable {
    override fun run() {
        if (shownRef.element) return
        shownRef.element = true
        PushSnackbar.show(activity, pushData)
        PushTracker.track("timeout_snackbar", System.currentTimeMillis() - timeBegin, pushData)
    }
}
