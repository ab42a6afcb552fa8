/*
 * Logs every lifecycle event of any owner it observes, prefixed with "scanner", and does nothing
 * else.
 */
package qr.barcode.scanner.utility

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.scanner.overlay.DebugLog

class ScannerLifecycleObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        DebugLog.log("scanner $event")
    }
}
