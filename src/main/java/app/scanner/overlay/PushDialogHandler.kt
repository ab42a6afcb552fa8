/*
 * Reacts to push messages shown while MainActivity is in front. onPushAction runs the requested
 * action, logs its outcome to analytics and, when the user accepted, reports a click or dismissal
 * through the message's in-app callbacks on the io scheduler. showPushDialog picks the on-screen
 * form from the action code: a VIP screen or a reward dialog, each limited to once per 24 hours
 * and skipped for VIP users, or otherwise a banner loaded through Glide with a 3-second timeout,
 * or a snackbar when there is no banner URL.
 */
package app.scanner.overlay

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import kotlin.jvm.internal.Ref
import qr.barcode.scanner.activity.MainActivity

class PushDialogHandler(kind: Int) : PushDialogBase(kind) {

    override fun canHandle(activity: Activity?): Boolean {
        return activity is MainActivity
    }

    /**
     * Only "new_category" on a MainActivity does anything; every other code is logged as not
     * handled.
     */
    override fun onPushAction(actionCode: String?, activity: Activity?, pushData: PushData, isAccepted: Boolean) {
        val result: Boolean
        if (actionCode == "new_category" && activity is MainActivity) {
            activity.openNewCategory()
            result = true
        } else {
            result = false
        }
        // For example, "new_category" gives "new_category_true", and a null code gives
        // "null_false".
        val finalAction = "${actionCode}_$result"
        val pairs = arrayOf(
            Pair("result", finalAction),
            Pair("from", pushData.source.toString())
        )
        Analytics.logEvent("push_dialog_go", androidx.core.os.bundleOf(*pairs))
        // Metrics are reported only for an accepted message that has an action, callbacks and
        // enabled data collection; otherwise the skip is logged when callbacks exist.
        if (isAccepted) {
            val action = pushData.message.action()
            if (action != null) {
                val callbacksRef = pushData.callbacks
                if (callbacksRef != null) {
                    val callbacks = callbacksRef as InAppCallbacks
                    val collection = callbacks.dataCollection
                    if (collection.isEnabled()) {
                        val actionUrl = action.url
                        val schedulers = callbacks.schedulers
                        if (actionUrl == null) {
                            // An action without a URL is reported as a dismissal.
                            if (collection.isEnabled()) {
                                DebugLog.log()
                                val dismissAction = MetricsAction(callbacks, 0)
                                val completable: CompletableTask = ActionCompletable(0, dismissAction)
                                // The impression is logged before the dismissal if it was not
                                // logged yet.
                                if (!callbacks.impressionLogged) {
                                    callbacks.logImpression()
                                }
                                // The completable is turned into a Maybe and run on the io
                                // scheduler; its result is not awaited here.
                                InAppCallbacks.maybeToTask(completable.toMaybe(), schedulers.io)
                                return
                            }
                            callbacks.logActionNotTaken("message dismissal to metrics logger")
                            return
                        }
                        // An action with a URL is reported as a click, again logging a missing
                        // impression first.
                        DebugLog.log()
                        val clickAction = MetricsAction(callbacks, action)
                        val completable: CompletableTask = ActionCompletable(0, clickAction)
                        if (!callbacks.impressionLogged) {
                            callbacks.logImpression()
                        }
                        InAppCallbacks.maybeToTask(completable.toMaybe(), schedulers.io)
                        return
                    }
                    callbacks.logActionNotTaken("message click to metrics logger")
                }
            }
        }
    }

    override fun showPushDialog(actionCode: String, activity: Activity, pushData: PushData) {
        val isVipDialog = actionCode == "vip_dialog"
        val source = pushData.source
        if (isVipDialog) {
            // 86400000 ms is 24 hours. A VIP user, or a second request inside the window, falls
            // through and shows nothing.
            if (!VipStatus.isVip() && System.currentTimeMillis() - ScanPrefs.lastVipDialogTime() > 86400000L) {
                VipLauncher.open(activity, source.toString())
                PushTracker.track("vip_dialog", 0L, pushData)
                return
            }
        } else {
            if (actionCode != "reward_dialog") {
                val banner = pushData.banner
                val bannerUrl: String? = if (banner != null) banner.url else null
                // A null banner or an empty URL falls back to the snackbar.
                if (bannerUrl != null && bannerUrl.length != 0) {
                    val fragmentActivity = activity as FragmentActivity
                    val timeBegin = System.currentTimeMillis()
                    val handler = Handler(Looper.getMainLooper())
                    // The timeout runnable is stored in timeoutRef and the shown flag in shownRef,
                    // so the image listener and the timeout share both.
                    val timeoutRef = Ref.ObjectRef<Runnable>()
                    val shownRef = Ref.BooleanRef()
                    val bannerListener = BannerRequestListener(timeoutRef, shownRef, fragmentActivity, pushData, timeBegin, handler)
                    val timeout = BannerTimeout(shownRef, fragmentActivity, pushData, timeBegin)
                    timeoutRef.element = timeout
                    // The 3-second timeout is posted before the image load starts, so it is
                    // already pending when the load finishes.
                    handler.postDelayed(timeout, 3000L)
                    (Glide.get(fragmentActivity).requestManagerRetriever.get(fragmentActivity)
                        .load(banner?.url)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                        .addListener(bannerListener)
                        .submit()
                } else {
                    PushSnackbar.show(activity, pushData)
                    PushTracker.track("no_pic_snackbar", 0L, pushData)
                }
                return
            }
            if (!VipStatus.isVip()) {
                val currentTimeMillis = System.currentTimeMillis()
                // A missing preference reads as 0, so the first reward dialog always passes the
                // 24-hour check.
                val lastEarnTime = qr.barcode.scanner.ScannerApp.context
                    .getSharedPreferences("pref_scanner", Context.MODE_PRIVATE)
                    .getLong("last_earn_reward_dialog", 0L)
                if (currentTimeMillis - lastEarnTime > 86400000L) {
                    val data = pushData.message.data
                    // A missing or non-numeric credit becomes 1; for example, "abc" gives 1.
                    val creditText = data?.get("reward_credit") as String? ?: "1"
                    val credit = creditText.toIntOrNull() ?: 1
                    val fragmentActivity = activity as FragmentActivity
                    val sourceText = source.toString()
                    val delayText = data?.get("reward_video_delay") as String? ?: "5000"
                    // A missing or unparseable delay becomes 5000 ms.
                    val delay = delayText.toLongOrNull() ?: 5000L
                    RewardDialogs.show(fragmentActivity, sourceText, credit, pushData.title, pushData.body, delay)
                    PushTracker.track("reward_dialog", 0L, pushData)
                }
            }
        }
    }
}
