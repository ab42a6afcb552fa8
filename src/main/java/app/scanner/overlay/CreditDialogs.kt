/*
 * Two credit dialogs, each opened through a static show method that builds a new DialogFragment
 * and shows it on the given FragmentManager under a fixed tag. Before showing, the widget guide
 * bumps its pop counter, stamps the time in the scanner preferences and logs an analytics event.
 * The no-credit dialog instead carries its source in the fragment arguments, so that its VIP
 * button can pass the source on to VipLauncher.
 */
package app.scanner.overlay

import android.app.AlertDialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Explains the check-in widget to a user without credit; each showing is counted and timed.
 */
object WidgetGuideDialog {
    @JvmStatic
    fun show(manager: FragmentManager, from: String, fromScan: Boolean) {
        val prefs = ScanPrefs.prefs
        // The count is read and written back in one edit. A missing key counts as 0, so the first
        // showing stores 1. apply() writes the change in the background.
        prefs.edit()
            .putLong("widget_dialog_pop_cnt", prefs.getLong("widget_dialog_pop_cnt", 0L) + 1)
            .putLong("last_widget_dialog_pop", System.currentTimeMillis())
            .apply()
        Analytics.logEvent("widget_guide_show", bundleOf("from" to from, "from_scan" to fromScan))
        // A new fragment is created on every call, so nothing here prevents two guides from
        // showing at once.
        Dialog().show(manager, "widget_guide")
    }

    class Dialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog =
            AlertDialog.Builder(requireContext())
                .setTitle("Get free credits")
                .setMessage("Add the check-in widget to your home screen and earn a credit every day.")
                .setPositiveButton(android.R.string.ok, null)
                .create()
    }
}

/**
 * Tells a user that the credits are used up and offers VIP.
 */
object NoCreditDialog {
    @JvmStatic
    fun show(manager: FragmentManager, from: String) {
        // The source is kept in the arguments rather than in a field, so it survives when the
        // system recreates the fragment; the button reads it back with requireArguments.
        Dialog().apply { arguments = bundleOf("from" to from) }.show(manager, "no_credit")
    }

    class Dialog : DialogFragment() {
        /**
         * getString can return null, and toString() then yields the text "null" instead of
         * throwing.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog =
            AlertDialog.Builder(requireContext())
                .setTitle("Out of credits")
                .setMessage("Each recognition takes one credit. Go VIP to scan without limits.")
                .setPositiveButton("Go VIP") { _, _ -> VipLauncher.open(requireActivity(), requireArguments().getString("from").toString()) }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
    }
}
