package qr.barcode.scanner.camerax.anyscan;

import android.os.Build;

import app.scanner.overlay.AdSlots;
import app.scanner.overlay.AppHolder;
import app.scanner.overlay.ContextProvider;
import app.scanner.overlay.Coroutines;
import app.scanner.overlay.CreditStore;
import app.scanner.overlay.LazyDefaults;
import app.scanner.overlay.LazyValue;
import app.scanner.overlay.NoCreditDialog;
import app.scanner.overlay.PrefUtils;
import app.scanner.overlay.ViewBinding;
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

    public static boolean creditFlag;
    public final static LazyValue creditLazy = kotlin.a.a(new LazyDefaults(18));
    public final static LazyValue reviewLazy = kotlin.a.a(new LazyDefaults(19));
    public final static LazyValue rateLazy = kotlin.a.a(new LazyDefaults(20));
    public final CameraFragment fragment;
    public final BillingManager billingClient;

    public CreditManager(CameraFragment fragment) {
        this.fragment = fragment;
        this.billingClient = BillingManager.Companion.getInstance(AppHolder.getApp());
        Coroutines.launch(androidx.lifecycle.a.c(fragment), null, new CreditManager$1(this, null), 3);
    }

    /**
     * Chooses between two dialogs. The widget guide is shown only when all of these hold: it has
     * popped fewer than 2 times, the last pop was more than 24 hours ago (86400000 ms), the
     * check-in widget is not already on, widgets are supported, and the API level is 26 or higher.
     * Otherwise the no-credit dialog is shown.
     */
    public final void showCreditDialog() {
        // 读取静态字段以确保相关类已初始化
        int marker = CreditStore.marker;
        ScannerApp app = ScannerApp.instance;
        // A missing key reads as 0. On first use both the count check and the 24-hour check
        // therefore pass.
        long popCount = ContextProvider.getContext().getSharedPreferences("pref_scanner", 0).getLong("widget_dialog_pop_cnt", 0L);
        androidx.fragment.app.b fragment = this.fragment;
        if (popCount < 2L && System.currentTimeMillis()
                - ContextProvider.getContext().getSharedPreferences("pref_scanner", 0).getLong("last_widget_dialog_pop", 0L) > 86400000L
                && !PrefUtils.getBoolean(CreditStore.getPreferences(), "check_in_widget", false)
                && WidgetSupport.isSupported()
                && Build.VERSION.SDK_INT >= 26) {
            WidgetGuideDialog.show(fragment.N(), "scan_nocredit", true);
            return;
        }
        NoCreditDialog.show(fragment.N(), "scan_nocredit");
    }

    public final void updateCoinCount() {
        CameraFragment cameraFragment = this.fragment;
        int l = CreditStore.getCoinCount();
        ViewBinding binding = cameraFragment.binding;
        CreditLayout creditLayout = (CreditLayout) binding.creditLayout;
        creditLayout.setCoinCount(l);
        // refresh receives the inverse of isCapturing, and the flag is then set to true. Only the
        // first call after the flag is cleared passes true.
        creditLayout.refresh(!cameraFragment.isCapturing);
        cameraFragment.isCapturing = true;
        // The reward ad slot is preloaded whenever the balance is 1 or less. This check runs after
        // the display has been updated.
        if (CreditStore.getCoinCount() <= 1) {
            AdSlots.get(AppHolder.getApp(), "slot_vip_auto_reward").preload(AppHolder.getApp());
        }
    }
}
