/*
 * Reads and writes the app's preference files and provides small helpers used by the scanner.
 * ScanPrefs and CreditStore each fetch their SharedPreferences from the application context on
 * every access, under two separate file names. A balance change goes through CreditStore.add,
 * which saves the new count and then pushes it into the shared credit flow. RewardGate reads its
 * flag from the credit file. The remaining objects are stateless helpers for widget pinning
 * support, rotating sizes and bitmaps, and debug logging.
 */
package app.scanner.overlay

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Build
import android.util.Log
import android.util.Size
import kotlinx.coroutines.flow.MutableStateFlow
import qr.barcode.scanner.ScannerApp
import qr.barcode.scanner.camerax.anyscan.CreditManager

object ScanPrefs {
    /**
     * This is a getter, not a stored value, so every read calls getSharedPreferences again.
     */
    val prefs: SharedPreferences get() = ScannerApp.context.getSharedPreferences("pref_scanner", Context.MODE_PRIVATE)

    /**
     * Each reader falls back to a default when its key is absent: 0 for counts, modes and times,
     * and false for the bounds flag.
     */
    fun scanMode(): Int = prefs.getInt("scan_mode", 0)
    fun anyScanCount(): Int = prefs.getInt("anyscan_cnt", 0)
    fun isShowBounds(): Boolean = prefs.getBoolean("show_bounds", false)
    fun launchCount(): Int = prefs.getInt("launch_cnt", 0)
    fun lastDailyRewardTime(): Long = prefs.getLong("last_daily_reward_time", 0L)
    fun lastVipDialogTime(): Long = prefs.getLong("last_vip_dialog_time", 0L)
}

object PrefUtils {
    @JvmStatic
    fun getBoolean(prefs: SharedPreferences, key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)
}

/**
 * The widget reward is given only while the check-in widget is on.
 */
object RewardGate {
    /**
     * The flag is stored in the credit file, not the scanner file, and reads as off until it is
     * written.
     */
    fun isOpen(): Boolean = PrefUtils.getBoolean(CreditStore.getPreferences(), "check_in_widget", false)
}

/**
 * The credit balance. A new install starts with 3 credits; every change is also published on
 * CreditManager.creditLazy.
 */
object CreditStore {
    @JvmField
    val marker = 0

    @JvmStatic
    fun getPreferences(): SharedPreferences = ScannerApp.context.getSharedPreferences("pref_credit", Context.MODE_PRIVATE)

    @JvmStatic
    fun getCoinCount(): Int = getPreferences().getInt("coin_count", 3)

    @Suppress("UNCHECKED_CAST")
    fun add(delta: Int) {
        // The result is not clamped: a balance of 1 with delta -2 stores -1.
        val count = getCoinCount() + delta
        // The flow is set from the computed count right away, without waiting for apply() to
        // finish writing.
        getPreferences().edit().putInt("coin_count", count).apply()
        (CreditManager.creditLazy.value as MutableStateFlow<Int>).value = count
    }
}

object WidgetSupport {
    /**
     * Pinning widgets requires API 26; the version check comes first, so the manager is only
     * queried on those releases.
     */
    @JvmStatic
    fun isSupported(): Boolean = Build.VERSION.SDK_INT >= 26 &&
        AppWidgetManager.getInstance(ScannerApp.context).isRequestPinAppWidgetSupported
}

object SizeUtils {
    /**
     * Width and height are swapped for quarter turns: at 90 or 270 degrees, 1920x1080 becomes
     * 1080x1920. At 0 or 180 the same object is returned. A value of -90 also swaps, because -90 %
     * 180 is -90.
     */
    fun rotate(size: Size, degrees: Int): Size = if (degrees % 180 != 0) Size(size.height, size.width) else size

    /**
     * Turns a sensor image upright.
     */
    fun rotate(bitmap: Bitmap, degrees: Int): Bitmap =
        if (degrees % 360 == 0) bitmap
        else Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
}

object DebugLog {
    @JvmStatic
    @JvmOverloads
    fun log(message: String = "") {
        // Writes at debug level under the fixed tag "DebugLog".
        Log.d("DebugLog", message)
    }
}
