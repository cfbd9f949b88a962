/*
 * Shows an upgrade prompt only when a caller-supplied check reports a newer version.
 * setUpgradeChecker runs the check and calls show() at most once per process, using a flag in the
 * companion that every instance shares. onCreate sets the layout, a transparent window background
 * and two buttons, both of which dismiss the dialog.
 */
package wang.haloo.vpngo.lite.toolkit.widgets

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.studio.Logger
import wang.haloo.vpngo.studio.openStoreReview

/**
 * The upgrade prompt. The caller only hands over its check; when the check says a newer version
 * exists, the dialog shows itself, at most once per process. "Update" opens the store listing,
 * "Later" closes it.
 */
class UpgradeDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_upgrade)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        findViewById<View>(R.id.upgrade_ok).setOnClickListener {
            // Opening the store can throw when no app handles it; the error is logged and the
            // dialog still closes.
            try {
                openStoreReview(context)
            } catch (e: Exception) {
                Logger.error("No store to open: ${e.message}")
            }
            dismiss()
        }
        findViewById<View>(R.id.upgrade_later).setOnClickListener { dismiss() }
    }

    /**
     * checker tells whether a newer version than this one exists; if so, and the prompt has not
     * been offered yet in this process, the dialog is shown now.
     */
    fun setUpgradeChecker(checker: () -> Boolean) {
        // offered is tested first, so once the prompt has been shown the checker is not called
        // again.
        if (!offered && checker()) {
            offered = true
            show()
        }
    }

    private companion object {
        /** Set once the prompt has been shown in this process. */
        var offered = false
    }
}
