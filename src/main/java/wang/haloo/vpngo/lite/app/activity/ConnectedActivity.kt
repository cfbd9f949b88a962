/*
 * Shows the result screen after a proxy connection attempt: the server's flag and country, a
 * status line, a running duration counter, live in and out traffic rates, and a rating panel. The
 * shared ProxyViewModel drives the content. Its server LiveData sets the flag and country, and its
 * state LiveData picks the button text, the status icon and whether the flag is greyed. While
 * resumed, the activity listens for VpnStatus traffic and refreshes the duration once a second on
 * a main-looper handler, and onPause cancels both. Leaving by back or by the servers button shows
 * an interstitial before finishing.
 */
package wang.haloo.vpngo.lite.app.activity

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.ScaleAnimation
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import wang.haloo.vpngo.lite.config.ProxyViewModel
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.lite.toolkit.extends_.shareViewModels
import wang.haloo.vpngo.lite.toolkit.model.LoadingModel
import wang.haloo.vpngo.lite.utils.formatBitRate
import wang.haloo.vpngo.lite.vnsdk.core.VpnStatus
import wang.haloo.vpngo.studio.ActivityConnectedBinding
import wang.haloo.vpngo.studio.BaseActivity
import wang.haloo.vpngo.studio.DrawableIds
import wang.haloo.vpngo.studio.StringIds
import wang.haloo.vpngo.studio.countryFlag
import wang.haloo.vpngo.studio.countryName
import wang.haloo.vpngo.studio.formatText
import wang.haloo.vpngo.studio.formatTime
import wang.haloo.vpngo.studio.openStoreReview
import wang.haloo.vpngo.studio.toast

class ConnectedActivity : BaseActivity(), VpnStatus.VpnStatusListener {

    override val myBinding by lazy { ActivityConnectedBinding.inflate(layoutInflater) }
    /**
     * Both flags read intent extras and fall back to false when the extra or the extras bundle is
     * absent; they feed the interstitial setup and the state-4 status text.
     */
    private val showAd by lazy { intent?.extras?.getBoolean("SHOW_AD") ?: false }
    private val isBoots by lazy { intent?.extras?.getBoolean("IS_BOOTS") ?: false }
    /**
     * Obtained through shareViewModels under the key "Puppy"; the code below treats its state
     * values as 2, 3, 4 or anything else.
     */
    private val proxyViewModel by shareViewModels<ProxyViewModel>("Puppy")

    override fun initToolbar() {

        myBinding.myToolbar.apply {
            setSupportActionBar(this)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }.let {
            // apply returns the toolbar itself, so ImmersionBar receives that same view as its
            // title bar.
            ImmersionBar.with(this@ConnectedActivity, false)
                .titleBar(it)
                .init()
        }

        // Runs for the system back gesture and also for backButton, which dispatches back; both
        // paths show an interstitial and then finish.
        registerBackPressed {
            showInterstitial()
            this@ConnectedActivity.finish()
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        // 是否展示ic广告
        ployConfig { isEnabled ->
            setInterMerge(isEnabled)
            // This is true only when isEnabled holds, the VPN is connected, and the screen was opened with
            // the SHOW_AD or IS_BOOTS extra.
            setInterAhead(isEnabled && Configs.getOrCreate(this@ConnectedActivity).isVpnConnected && (showAd || isBoots))
        }
        // The ployConfig request is made before the base class's initData runs.
        super.initData(savedInstanceState)
    }

    override fun initLifecycle() {
        super.initLifecycle()
        myBinding.adView.registerLifecycle(this)
        // The native ad is loaded only after adView is bound to this activity's lifecycle.
        loadNative()
    }

    override fun onPause() {
        super.onPause()
        // Dropping pending ticks stops the duration loop while paused; onResume restarts it.
        durationHandler.removeCallbacksAndMessages(null)
        VpnStatus.removeTrafficListener(this)
    }

    @Synchronized
    fun updateDuration() {
        // Clearing queued callbacks first keeps at most one tick pending, even when onResume and a
        // running tick both call this.
        durationHandler.removeCallbacksAndMessages(null)
        // state 2: connecting, 4: connected
        when (proxyViewModel.state.value) {
            2 -> {
                val time = proxyViewModel.lastStateTime
                    .plus(3 * 10 * 1000)
                myBinding.durationText.text =
                    "Duration: " + formatTime(false, "%02d:%02d:%02d", time)
                durationHandler.postDelayed({
                    updateDuration()
                }, 1000)
            }

            4 -> {
                myBinding.durationText.text =
                    "Duration: " + formatTime(true, "%02d:%02d:%02d", proxyViewModel.lastStateTime)
                durationHandler.postDelayed({
                    updateDuration()
                }, 1000)
            }

            else -> {
                // Other states post no further tick, so the counter stays at zero until the next
                // onResume.
                myBinding.durationText.text = "Duration: 00:00:00"
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateDuration()
        VpnStatus.addTrafficListener(this)
    }

    /**
     * onByteCount posts its view updates through this main-looper handler; both handlers are
     * created when the activity is constructed, before onResume can use them.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    private val durationHandler = Handler(Looper.getMainLooper())

    override fun initViews() {

        // Null server values are ignored, so the previous flag and name stay on screen.
        proxyViewModel.mServer.observe(this, Observer {
            if (it == null) return@Observer
            myBinding.flagImage.setImageResource(countryFlag(it.country))
            myBinding.countryText.text = countryName(it.country)
        })

        // States 2, 3 and any unknown value all show the off icon, the "Back To Connect" label and
        // a grey flag, differing only in status text; only 4 shows the connected look.
        proxyViewModel.state.observe(this, Observer {
            when (it) {
                3 -> {
                    myBinding.backButton.text = "Back To Connect"
                    myBinding.statusIcon.setImageResource(DrawableIds.ic_studio_status_off_2)
                    myBinding.statusText.text = formatText(getString(StringIds.text_report_status_off))

                    // A saturation of 0 renders the flag in grayscale.
                    ColorMatrix().apply {
                        setSaturation(0f)
                    }.let {
                        myBinding.flagImage.colorFilter = ColorMatrixColorFilter(it)
                    }
                }

                2 -> {
                    myBinding.backButton.text = "Back To Connect"
                    myBinding.statusIcon.setImageResource(DrawableIds.ic_studio_status_off_2)
                    myBinding.statusText.text = formatText(getString(StringIds.text_report_status_wait))

                    ColorMatrix().apply {
                        setSaturation(0f)
                    }.let {
                        myBinding.flagImage.colorFilter = ColorMatrixColorFilter(it)
                    }
                }

                4 -> {
                    // In state 4 the label depends first on isBoots, then on isReferred; the
                    // non-boost branches share the same status text.
                    if (!isBoots) {
                        if (Configs.getOrCreate(this).isReferred) {
                            myBinding.backButton.text = "Back To Boost"
                            myBinding.statusText.text = formatText(getString(StringIds.text_report_status_on))
                        } else {
                            myBinding.backButton.text = "Back To Home"
                            myBinding.statusText.text = formatText(getString(StringIds.text_report_status_on))
                        }
                    } else {
                        myBinding.backButton.text = "Proxy Boots Success"
                        myBinding.statusText.text = formatText(getString(StringIds.text_report_status_boost))
                    }
                    myBinding.statusIcon.setImageResource(DrawableIds.ic_studio_status_on_2)
                    // A null filter restores the flag's original colors after an earlier grey
                    // state.
                    myBinding.flagImage.colorFilter = null
                }

                else -> {
                    myBinding.backButton.text = "Back To Connect"
                    myBinding.statusIcon.setImageResource(DrawableIds.ic_studio_status_off_2)
                    myBinding.statusText.text = formatText(getString(StringIds.text_report_status_off))

                    ColorMatrix().apply {
                        setSaturation(0f)
                    }.let {
                        myBinding.flagImage.colorFilter = ColorMatrixColorFilter(it)
                    }

                }
            }
        })

        myBinding.backButton.setOnClickListener {
            // Going through the dispatcher runs the back callback registered in initToolbar, so
            // this button also shows the interstitial and finishes.
            onBackPressedDispatcher.onBackPressed()
        }

        myBinding.serversButton.setOnClickListener {
            // Opens the loading flow towards MainActivity with a 3,000 ms loading model. Its
            // result callback always shows one interstitial, shows a second when the result is
            // true and the user is referred, then finishes.
            toLoadingActivity(
                true,
                LoadingModel(
                    MainActivity::class.java,
                    "latest servers loading...",
                    1000 * 3L
                ),
                PuppyLoadingActivity::class,
                { isLoading("servers.report", true) }
            ) {
                showInterstitial()
                if (it && Configs.getOrCreate(this).isReferred) {
                    showInterstitial()
                }
                this.finish()
            }
        }

        // Grows the button from 20% to full size around its centre over 1,500 ms, starting after
        // 100 ms.
        ScaleAnimation(
            0.2F, 1F, 0.2F, 1F, ScaleAnimation.RELATIVE_TO_SELF, .5f,
            ScaleAnimation.RELATIVE_TO_SELF, .5f
        ).apply {
            duration = 1500
            startOffset = 100
        }.let {
            myBinding.backButton.startAnimation(it)
        }

        myBinding.ratingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            if (fromUser) {
                // Locking the bar after the first user rating stops later changes from firing this
                // listener again.
                myBinding.ratingBar.setIsIndicator(true)
                // Only ratings above 3 (for example 3.5, 4 or 5) open the store review, and only
                // when it is enabled; failures there are swallowed. Everything else gets a
                // thank-you toast.
                if (rating > 3 && Configs.getOrCreate(this).isStoreReviewEnabled()) {
                    try {
                        openStoreReview(this@ConnectedActivity)
                    } catch (e: Exception) {
                    }
                } else {
                    this@ConnectedActivity.toast(
                        "Thank you for your rating, we will continue to work hard"
                    )
                }
                // Commenting is turned off after any user rating, so the next visit hides the
                // rating panel.
                Configs.getOrCreate(this).setCommentAble(false)
            }
        }

        // Exactly one of the two panels is hidden, chosen by isCommentAble.
        if (!Configs.getOrCreate(this).isCommentAble) {
            myBinding.ratingPanel.visibility = View.GONE
        } else {
            myBinding.fallbackPanel.visibility = View.GONE
        }

    }

    override fun onByteCount(ins: Long, outs: Long, diffIn: Long, diffOut: Long) {
        // The deltas are halved with integer division before formatting, so diffIn 2048 becomes
        // 1024 and 3 becomes 1. The pair's first and second values fill the number and unit views.
        val inRate = Configs.getOrCreate(this).formatBitRate(diffIn / 2)
        val outRate = Configs.getOrCreate(this).formatBitRate(diffOut / 2)
        uiHandler.post {
            myBinding.inSpeedText.text = inRate.first
            myBinding.inUnitText.text = inRate.second
            myBinding.outSpeedText.text = outRate.first
            myBinding.outUnitText.text = outRate.second
        }
    }

}
