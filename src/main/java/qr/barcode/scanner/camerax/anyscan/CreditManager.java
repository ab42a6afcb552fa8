/*
 * Keeps the camera screen's credit display in step with CreditStore and picks what to show when
 * credits run out or a reward is granted. The constructor starts a CoinCountObserver coroutine in
 * the fragment's lifecycle scope, so the coroutine is cancelled when that lifecycle ends.
 * updateCoinCount copies the stored coin count into the binding's CreditLayout and, when one
 * credit or fewer is left, preloads a reward ad. showCreditDialog picks between the widget guide
 * dialog and the no-credit dialog from saved preferences. showReward adds the credits, logs the
 * grant and shows a confirmation dialog.
 */
package qr.barcode.scanner.camerax.anyscan;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

import androidx.core.os.BundleKt;

import app.scanner.overlay.AdLoader;
import app.scanner.overlay.Analytics;
import app.scanner.overlay.RemoteConfig;
import kotlinx.coroutines.BuildersKt;
import app.scanner.overlay.CreditStore;
import app.scanner.overlay.LazyDefaults;
import kotlin.Lazy;
import kotlin.Pair;
import app.scanner.overlay.NoCreditDialog;
import app.scanner.overlay.PrefUtils;
import app.scanner.overlay.FragmentCameraBinding;
import app.scanner.overlay.WidgetGuideDialog;
import app.scanner.overlay.WidgetSupport;

import qr.barcode.scanner.ScannerApp;
import qr.barcode.scanner.billing.BillingManager;
import qr.barcode.scanner.camerax.CameraFragment;
import qr.barcode.scanner.widgets.CreditLayout;

/**
 * 管理相机页面的积分显示，以及积分不足时弹出的对话框。
 */
public final class CreditManager {

    public static boolean pendingWidgetReward;
    public final static Lazy creditLazy = kotlin.LazyKt.lazy(new LazyDefaults(18));
    public final static Lazy reviewLazy = kotlin.LazyKt.lazy(new LazyDefaults(19));
    public final static Lazy rateLazy = kotlin.LazyKt.lazy(new LazyDefaults(20));
    public final CameraFragment fragment;
    public final BillingManager billingClient;

    public CreditManager(CameraFragment fragment) {
        this.fragment = fragment;
        this.billingClient = BillingManager.Companion.getInstance(ScannerApp.instance);
        // Bound to the fragment's lifecycle scope, so the observer never runs longer than the
        // fragment's lifecycle.
        BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CoinCountObserver(this, null));
    }

    public final void showCreditDialog() {
        // 读取静态字段以确保相关类已初始化
        int marker = CreditStore.marker;
        long popCount = ScannerApp.instance.getSharedPreferences("pref_scanner", Context.MODE_PRIVATE).getLong("widget_dialog_pop_cnt", 0L);
        // The guide is chosen only if it has popped fewer than 2 times, the last pop was over
        // 86400000 ms (24 hours) ago, check_in_widget is false, widgets are supported and the API
        // level is 26 or higher. With no saved time the default 0 makes the gap huge, so that test
        // passes. For example, a count of 1 with the last pop 25 hours ago gives the guide, while
        // a count of 2 always falls through to NoCreditDialog.
        if (popCount < 2L && System.currentTimeMillis()
                - ScannerApp.instance.getSharedPreferences("pref_scanner", Context.MODE_PRIVATE).getLong("last_widget_dialog_pop", 0L) > 86400000L
                && !PrefUtils.getBoolean(CreditStore.getPreferences(), "check_in_widget", false)
                && WidgetSupport.isSupported()
                && Build.VERSION.SDK_INT >= 26) {
            WidgetGuideDialog.show(fragment.getChildFragmentManager(), "scan_nocredit", true);
            // The early return means only one of the two dialogs is ever shown per call.
            return;
        }
        NoCreditDialog.show(fragment.getChildFragmentManager(), "scan_nocredit");
    }

    public final void updateCoinCount() {
        CameraFragment cameraFragment = this.fragment;
        int coinCount = CreditStore.getCoinCount();
        FragmentCameraBinding binding = cameraFragment.getBinding();
        CreditLayout creditLayout = binding.creditLayout;
        creditLayout.setCoinCount(coinCount);
        // The flag is negated before it is set to true, so refresh gets true only when isCapturing
        // was false going in; later calls pass false.
        creditLayout.refresh(!cameraFragment.isCapturing);
        cameraFragment.isCapturing = true;
        // Re-reads the store and preloads for 1, 0 or any negative count, so the ad is ready
        // before the next dialog.
        if (CreditStore.getCoinCount() <= 1) {
            AdLoader.get(ScannerApp.instance, "slot_vip_auto_reward").load(ScannerApp.instance);
        }
    }

    /**
     * Grants the reward credit named by source (from remote config, at least 1), stamps the daily
     * reward time for the daily reward and tells the user.
     */
    public final void showReward(CameraFragment fragment, String source) {
        long credit = RemoteConfig.getLong(source);
        // A missing or non-positive config value, such as 0 or -5, is raised to 1, so every reward
        // grants something.
        if (credit <= 0L) {
            credit = 1L;
        }
        CreditStore.INSTANCE.add((int) credit);
        // Only the daily reward source writes last_daily_reward_time; other sources add credits
        // without touching it.
        if ("daily_reward_credit".equals(source)) {
            ScannerApp.instance.getSharedPreferences("pref_scanner", Context.MODE_PRIVATE).edit()
                    .putLong("last_daily_reward_time", System.currentTimeMillis()).apply();
        }
        // Logs the adjusted amount, so a config value of 0 is reported as 1 credit.
        Analytics.logEvent("reward_credit", BundleKt.bundleOf(new Pair<>("from", source), new Pair<>("credit", credit)));
        // The message shows the adjusted amount, for example "+3 credits"; the OK button has no
        // listener and only closes the dialog.
        new AlertDialog.Builder(fragment.requireContext()).setMessage("+" + credit + " credits").setPositiveButton(android.R.string.ok, null).show();
    }
}
