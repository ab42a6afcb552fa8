package qr.barcode.scanner.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import qr.barcode.scanner.camerax.CameraFragment
import qr.barcode.scanner.camerax.anyscan.CreditManager

/**
 * Shows the scanner screen. The fragment hears of visibility through setUserVisibleHint, as it
 * would under a pager.
 */
class MainActivity : FragmentActivity() {

    val cameraFragment: CameraFragment
        get() = supportFragmentManager.findFragmentById(android.R.id.content) as CameraFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opened from the check-in widget: the widget reward is given on the next visible event.
        if (intent.getStringExtra("from") == "widget") {
            CreditManager.pendingWidgetReward = true
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, CameraFragment()).commitNow()
        }
    }

    override fun onResume() {
        super.onResume()
        cameraFragment.setUserVisibleHint(true)
    }

    override fun onPause() {
        super.onPause()
        cameraFragment.setUserVisibleHint(false)
    }

    /**
     * Brings the camera page to the front.
     */
    fun openNewCategory() {
        cameraFragment.setUserVisibleHint(true)
    }
}
