/*
 * Shows a policy dialog whose OK button pulses while visible. Touching outside does not cancel it.
 * agreed turns true only when OK is clicked and resets to false each time the dialog is shown, so
 * shouldShow reflects the latest showing.
 */
package wang.haloo.vpngo.lite.app.activity

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.ScaleAnimation
import wang.haloo.vpngo.studio.IdRes
import wang.haloo.vpngo.studio.LayoutRes
import wang.haloo.vpngo.studio.onSingleClick

class DialogPolicy(context: Context) : Dialog(context) {

    /**
     * Only this class can write it: OK sets it true and the show listener sets it false.
     */
    var agreed = false
        private set

    /** True while the user has not confirmed with OK. */
    fun shouldShow(): Boolean = !agreed

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {

        setContentView(LayoutRes.dialog_app_policy)

        setCanceledOnTouchOutside(false)

        window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            // Pulses the button's width between 92% and 100% about its centre, 800 ms each way,
            // repeating until OK clears it.
            val scaleAnimation =
                ScaleAnimation(0.92F, 1F, 1F, 1F, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5F).apply {
                    duration = 800
                    repeatMode = ScaleAnimation.REVERSE
                    repeatCount = ScaleAnimation.INFINITE
                }
            val okBtn = findViewById<View>(IdRes.okBtn)
            okBtn.onSingleClick {
                okBtn.clearAnimation()
                agreed = true
                this@DialogPolicy.dismiss()
            }
            // Resetting here means that reopening the dialog needs a fresh OK before shouldShow
            // returns false.
            setOnShowListener {
                agreed = false
                okBtn.startAnimation(scaleAnimation)
            }
        }
    }
}
