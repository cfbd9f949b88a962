/*
 * Runs the splash step before the home screen. onResume sends users who have not agreed to the
 * policy to PolicyActivity, and otherwise starts a progress animation. Three sources can call
 * advance: the end of that animation, the delayed checks posted in initLifecycle, and onAdLoad.
 * advance shows an interstitial or splash ad once, and the ad's completion leads to goHome. goHome
 * either just finishes or opens SiteActivity. The flags navigated and canNavigate make each step
 * run once. onDestroy drops the pending handler posts and the animator's listeners.
 */
package wang.haloo.vpngo.lite.app.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import wang.haloo.vpngo.lite.mit.config.AdvertConfig
import wang.haloo.vpngo.studio.AdInfo
import com.gyf.immersionbar.ImmersionBar
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.studio.BaseActivity
import wang.haloo.vpngo.studio.ImmersionBarUtils
import wang.haloo.vpngo.studio.IntentFactory
import wang.haloo.vpngo.studio.WelcomeBinding
import wang.haloo.vpngo.studio.onSingleClick

class WelcomeActivity : BaseActivity() {
    override val myBinding: WelcomeBinding by lazy { WelcomeBinding.inflate(layoutInflater) }

    /**
     * Read from the launching intent's extra and false when the extra is absent. It selects which
     * remote flag decides between interstitial and splash. It also makes goHome finish without
     * opening SiteActivity.
     */
    private val isFromForeground by lazy {
        intent.getBooleanExtra(KEY_FROM_FOREGROUND, false)
    }

    override fun initLayout() {
        super.initLayout()
        val immersiveBar = ImmersionBar.with(this, false)
        ImmersionBarUtils.initStatusBar(this)
        immersiveBar.init()
    }

    override fun initData(bundle: Bundle?) {
        ployConfig {
            setSplashOnce(false)
        }
        super.initData(bundle)
    }

    override fun onResume() {
        super.onResume()
        if (!Configs.getOrCreate(this).isAgreePolicy) {
            // 如果隐私政策未通过，前往政策页面
            this@WelcomeActivity.toActivity(
                IntentFactory.create(this, PolicyActivity::class)
            ) {
                finish()
            }
        } else {
            // A paused animator still counts as started. So a resume after advance has paused it,
            // for example on return from an ad, does not restart the progress.
            if (!animator.isStarted) {
                // 首次进入 onResume 时启动动画
                animator.start()
            }
        }
    }

    private lateinit var progressView: ProgressBar
    private lateinit var animator: ValueAnimator
    override fun initViews() {
        // 获取进度条视图
        progressView = myBinding.splashProgressbar

        // 定义动画，从4变为100
        animator =
            ValueAnimator.ofInt(4, 100).apply {
                // 设置插值器为减速
                interpolator = DecelerateInterpolator(1.5f)
                // A cold start that allows interstitials gets a 10 s progress; every other case
                // gets 7 s. Either way the bar moves from 4 to 100, fast at first and slowing at
                // the end.
                duration = if (!isFromForeground && Configs.getOrCreate(this@WelcomeActivity).isInterstitialAllowed()) {
                    10000L
                } else {
                    7000L
                }
                addUpdateListener { animation ->
                    progressView.progress = animation.animatedValue as Int
                }
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}

                        // Android also calls onAnimationEnd after a cancel, so the cancel in
                        // goHome reaches advance too. The navigated guard in advance turns that
                        // call into a no-op.
                        override fun onAnimationEnd(animation: Animator) {
                            // 动画执行结束，执行后续流程
                            advance()
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    },
                )
            }
        // goHome ignores any call after its first one, so tapping the button after an ad has
        // already navigated does nothing.
        myBinding.enterBtn.onSingleClick {
            goHome()
        }
    }

    @Suppress("LongMethod")
    override fun initLifecycle() {
        // 根据配置选择插屏广告或开屏广告
        if (Configs.getOrCreate(this).isAgreePolicy) {
            // The interstitial choice is the same test used in onAdLoad and advance. Interstitials
            // must be allowed, and the remote flag must match the launch source:
            // isOnBecameForegroundToInterstitial when coming from the foreground, and
            // isSplashToInterstitial otherwise.
            if (Configs.getOrCreate(this).isInterstitialAllowed() &&
                (
                    (
                        isFromForeground &&
                            AdvertConfig.instance
                                .remoteConfig.isOnBecameForegroundToInterstitial
                        ) ||
                        (
                            !isFromForeground &&
                                AdvertConfig.instance
                                    .remoteConfig.isSplashToInterstitial
                            )
                    )
            ) {
                // 需要插屏广告
                if (hasInterstitial()) {
                    // The ad is already loaded, so advance runs after 2 s. Whichever of this post,
                    // onAdLoad or the animation end calls advance first is the one that acts.
                    handler.postDelayed({
                        advance()
                    }, 2000)
                } else {
                    // 插屏广告未就绪，延迟调用插屏广告展示
                    handler.postDelayed({ showInterstitial() }, 1000)
                }
            } else if (hasSplash()) {
                handler.postDelayed({ advance() }, 2000)
            } else {
                // 开屏广告未就绪，延迟调用开屏广告展示
                handler.postDelayed({ showSplashOnce() }, 1000)
            }
        }
    }

    /**
     * Counts every onAdLoad call, whatever its type or result. For example, a loaded interstitial
     * whose tier is not in tierModeHigh does not advance on call 1, but a loaded one on call 2
     * does.
     */
    var adShowCount: Int = 0
    override fun onAdLoad(
        adInfo: AdInfo,
        isLoaded: Boolean,
    ) {
        super.onAdLoad(adInfo, isLoaded)
        // An early advance needs isLoaded, the expected ad type, and either a repeat callback or a
        // tier listed in tierModeHigh.
        adShowCount++
        if (Configs.getOrCreate(this).isInterstitialAllowed() &&
            (
                (
                    isFromForeground &&
                        AdvertConfig.instance
                            .remoteConfig.isOnBecameForegroundToInterstitial
                    ) ||
                    (
                        !isFromForeground &&
                            AdvertConfig.instance.remoteConfig.isSplashToInterstitial
                        )
                ) &&
            isLoaded &&
            adInfo.adType() == "interstitial" && (adShowCount > 1 ||
                    (
                        AdvertConfig.instance.remoteConfig.tierModeHigh.contains(
                            adInfo.adTier(),
                        )
                        )
                    )
        ) {
            advance()
        } else if (isLoaded &&
            adInfo.adType() == "splash" && (adShowCount > 1 ||
                (
                        AdvertConfig.instance.remoteConfig.tierModeHigh.contains(
                            adInfo.adTier(),
                        )
                        )
                    )
        ) {
            // This splash branch does not test the interstitial choice. A loaded splash can
            // therefore advance even when interstitials are the chosen ad type.
            advance()
        }
    }

    private var navigated = false

    /**
     * Runs once, because later callers return at the navigated check. It pauses the progress while
     * an ad is shown, and the ad's completion callback calls goHome(true). A show call that
     * returns false, or a missing ad, goes straight to goHome.
     */
    @Synchronized
    private fun advance() {
        if (navigated) {
            return
        }
        navigated = true
        animator.pause()
        // 需要插屏广告
        if (Configs.getOrCreate(this).isInterstitialAllowed() &&
            (
                (
                    isFromForeground &&
                        AdvertConfig.instance
                            .remoteConfig.isOnBecameForegroundToInterstitial
                    ) ||
                    (
                        !isFromForeground &&
                            AdvertConfig.instance.remoteConfig.isSplashToInterstitial
                        )
                )
        ) {
            // Because of short-circuiting, showOnceInterMix is only tried when an interstitial is
            // ready. A false result from it means nothing was shown, so goHome runs at once.
            if (!hasInterstitial() ||
                !showOnceInterMix {
                    // 处理插屏广告
                    goHome(true)
                }
            ) {
                // 不需要广告或展示失败，后续继续
                goHome()
            }
        } else {
            if (hasSplash()) {
                if (!showSplashOnce {
                        goHome(true)
                    }
                ) {
                    // 展示失败，后续继续
                    goHome()
                }
            } else {
                // 开屏广告未就绪，直接进入首页
                goHome()
            }
        }
        // The enter button is revealed only after advance, and only when interstitials are
        // allowed, so the user can then leave by tapping it.
        if (Configs.getOrCreate(this).isInterstitialAllowed()) {
            myBinding.enterBtn.visibility = View.VISIBLE
        }
    }

    /**
     * goHome is separate from advance because it can be reached from ad callbacks, advance's
     * fallbacks and the enter button; the first of these to arrive wins.
     */
    private var canNavigate = true

    @Synchronized
    private fun goHome(fromAD: Boolean = false) {
        // The cancel comes before the guard, so every call stops the progress even when navigation
        // has already happened.
        animator.cancel()
        if (!canNavigate) {
            return
        }
        canNavigate = false

        // When launched from the foreground, the splash only closes itself and opens no new
        // screen.
        if (isFromForeground) {
            finish()
        } else {
            toActivity(
                IntentFactory.create(this, SiteActivity::class),
            ) {
                this@WelcomeActivity.finish()
            }
        }
    }

    /**
     * Bound to the main looper, so the delayed advance and ad calls run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onDestroy() {
        // Leaving the splash drops its pending steps and the progress, so nothing opens home or
        // shows an ad afterwards; without its listeners, cancelling does not advance either.
        handler.removeCallbacksAndMessages(null)
        animator.removeAllListeners()
        animator.cancel()
        super.onDestroy()
    }
    companion object {
        const val KEY_FROM_FOREGROUND = "KEY_FROM_FOREGROUND"
    }
}
