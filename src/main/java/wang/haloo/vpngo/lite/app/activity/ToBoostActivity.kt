/*
 * Shows a countdown screen and then moves on to ConnectedActivity. The back key is swallowed for
 * as long as the screen is shown. initViews starts a 7-second timer that ticks once a second. Each
 * tick shows the whole seconds left. The screen leaves early once the time left drops below a
 * randomly chosen 2 or 3 seconds. onDestroy cancels the timer so it cannot fire after the screen
 * is gone.
 */
package wang.haloo.vpngo.lite.app.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import wang.haloo.vpngo.lite.toolkit.model.LoadingModel
import wang.haloo.vpngo.studio.BaseActivity
import wang.haloo.vpngo.studio.IdRes
import wang.haloo.vpngo.studio.ImmersionBarUtils
import wang.haloo.vpngo.studio.IntentFactory
import wang.haloo.vpngo.studio.ToBoostBinding

/**
 * Full-screen countdown that always ends by opening ConnectedActivity with the IS_BOOTS and
 * LoadingModel.KEY_FROM_LOAD flags set, then finishing itself.
 */
class ToBoostActivity : BaseActivity() {

    override val myBinding: ToBoostBinding by lazy { ToBoostBinding.inflate(layoutInflater) }
    override fun initLayout() {
        super.initLayout()
        val immersiveBar = ImmersionBar.with(this, false)
        ImmersionBarUtils.initStatusBar(this)
        immersiveBar.init()
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        registerBackPressed {
            // 屏蔽返回按键
        }
    }

    private lateinit var textView: TextView
    private lateinit var timer: CountDownTimer
    override fun initViews() {
        textView = findViewById(IdRes.dialog_booster_time)
        // Picks the early-exit threshold once per screen, in seconds: 2 leaves when under 2000 ms
        // remain, and 3 leaves when under 3000 ms remain.
        val timerRange = (2..3).random()
        timer = object : CountDownTimer(7000, 1000) {
            // Covers the case where the countdown completes without any tick falling under the
            // threshold. It builds the same intent as the early exit.
            override fun onFinish() {
                val boostIntent = IntentFactory.create(this@ToBoostActivity, ConnectedActivity::class)
                boostIntent.putExtra("IS_BOOTS", true)
                boostIntent.putExtra(LoadingModel.KEY_FROM_LOAD, true)
                this@ToBoostActivity.toActivity(
                    boostIntent,
                    true
                ) {
                    finish()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates the time left, so 6999 ms is shown as "6".
                textView.text = "${millisUntilFinished / 1000}"
                if (millisUntilFinished < timerRange * 1000L) {
                    // Cancelling first stops onFinish from running after this early exit, which
                    // would open ConnectedActivity a second time.
                    timer.cancel()
                    val boostIntent = IntentFactory.create(this@ToBoostActivity, ConnectedActivity::class)
                    boostIntent.putExtra("IS_BOOTS", true)
                    boostIntent.putExtra(LoadingModel.KEY_FROM_LOAD, true)
                    toActivity(
                        boostIntent
                    ) {
                        finish()
                    }
                }
            }
        }
        timer.start()
    }

    override fun onDestroy() {
        // A countdown left running would open the next screen a second time after a recreate.
        timer.cancel()
        super.onDestroy()
    }
}
