package qr.barcode.scanner

import android.app.Application
import android.content.Context
import app.scanner.overlay.PushDialogBase
import app.scanner.overlay.PushDialogHandler
import com.blankj.utilcode.util.Utils

/**
 * The process start: holds the application for code that has no context, counts launches and
 * registers the push dialog handler.
 */
class ScannerApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = this
        Utils.init(this)
        val prefs = getSharedPreferences("pref_scanner", Context.MODE_PRIVATE)
        prefs.edit().putInt("launch_cnt", prefs.getInt("launch_cnt", 0) + 1).apply()
        PushDialogBase.register(PushDialogHandler(0))
    }

    companion object {
        lateinit var instance: ScannerApp
        lateinit var context: Context
    }
}
