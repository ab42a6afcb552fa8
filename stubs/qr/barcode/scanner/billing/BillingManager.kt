// Stand-in for the app's billing client: no store is reachable here, so nothing is ever purchased.
package qr.barcode.scanner.billing

import android.content.Context

class BillingManager private constructor(val context: Context) {
    companion object {
        private var instance: BillingManager? = null

        fun getInstance(context: Context): BillingManager =
            instance ?: BillingManager(context.applicationContext ?: context).also { instance = it }
    }
}
