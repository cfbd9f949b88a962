/*
 * Builds a title-less dialog from dialog_booster_tips and wires its two buttons.
 */
package wang.haloo.vpngo.studio

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import wang.haloo.vpngo.lite.R

/**
 * Offers the boost to a connected user: BOOST cancels the dialog (the home screen then opens the
 * boost screen from its cancel listener), "Not now" only dismisses it. Back does nothing.
 */
class BoosterTipsDialog(context: Context) : Dialog(context) {
    init {
        // Must come before setContentView, because window features have to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_booster_tips)
        setCancelable(false)
        // Unlike dismiss, cancel also fires the cancel listener, and that is how the caller tells
        // the two buttons apart.
        findViewById<View>(R.id.booster_boost_btn).setOnClickListener { cancel() }
        findViewById<View>(R.id.booster_close_btn).setOnClickListener { dismiss() }
    }
}
