/*
 * Shows a loading screen whose progress bar an animator moves from 3 to 100 over a slightly random
 * time. The text, base duration and next screen come from a serialized LoadingModel extra read in
 * initData, so that must run before initViews. When the animation ends, the target activity is
 * started with this screen's extras through startWithAd, and this activity finishes in its
 * callback.
 */
package wang.haloo.vpngo.lite.app.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import com.gyf.immersionbar.ImmersionBar
import kotlin.random.Random
import wang.haloo.vpngo.lite.toolkit.model.LoadingModel
import wang.haloo.vpngo.studio.BaseActivity
import wang.haloo.vpngo.studio.IntentFactory
import wang.haloo.vpngo.studio.LoadingBinding
import wang.haloo.vpngo.studio.setupImmersionBar

class PuppyLoadingActivity : BaseActivity() {
    private lateinit var loadingModel: LoadingModel<*>
    private lateinit var animator: ValueAnimator
    override val myBinding: LoadingBinding by lazy {
        LoadingBinding.inflate(layoutInflater)
    }

    override fun initToolbar() {
        // The ImmersionBar instance is built first, setupImmersionBar runs next, and only then is
        // the bar config applied with init().
        val barConfig = ImmersionBar.with(this, false)
        setupImmersionBar()
        barConfig.init()
        registerBackPressed {

        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // A missing or wrong-type extra throws here, so every launcher must put KEY_LOADING.
        loadingModel = intent.getSerializableExtra(LoadingModel.KEY_LOADING) as LoadingModel<*>
    }

    override fun initViews() {
        myBinding.loadingText.text = loadingModel.text

        val progressBar = myBinding.loadingProgressbar
        // Values are Ints from 3 to 100, so the bar never starts empty.
        animator = ValueAnimator.ofInt(3, 100)
        //时间随机
        animator.duration =
            loadingModel.timeMillis + (0..1000).random(Random.Default)
        //DecelerateInterpolator xf是非线性的
        animator.interpolator = DecelerateInterpolator(1.5f)
        animator.addUpdateListener { animation -> updateProgress(progressBar, animation) }
        animator.addListener(object :Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                val targetIntent =
                    IntentFactory.createIntent(this@PuppyLoadingActivity, loadingModel.targetActivity)
                // All extras except the "LOADING" entry are passed on to the target.
                val extras = intent.extras
                if(extras!=null){
                    extras.remove("LOADING")
                    targetIntent.putExtras(extras)
                }
                startWithAd(targetIntent) {
                    finish()
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        animator.start()
    }

    override fun onDestroy() {
        // Without its listeners, cancelling does not start the target from a destroyed screen.
        animator.removeAllListeners()
        animator.cancel()
        super.onDestroy()
    }

    private fun updateProgress(
        progressView: ProgressBar,
        animation: ValueAnimator
    ) {
        // The cast holds because the animator was built with ofInt.
        progressView.progress = animation.animatedValue as Int
    }
}
