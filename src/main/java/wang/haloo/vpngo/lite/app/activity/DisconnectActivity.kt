/*
 * Shows the screen after a disconnect: the chosen server's flag and country, plus a status icon
 * and text, all driven by LiveData on a ProxyViewModel. That view model comes from a VMStore
 * cached under "Puppy", so other screens using the same key share one instance. Ad flags are set
 * in initData from the config callback. The reconnect button posts an event and closes the screen;
 * the reselect button opens a loading screen and closes once it reports back.
 */
package wang.haloo.vpngo.lite.app.activity

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import wang.haloo.vpngo.lite.config.ProxyViewModel
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.lite.toolkit.core.FlowBus
import wang.haloo.vpngo.lite.toolkit.extends_.VMStore
import wang.haloo.vpngo.lite.toolkit.extends_.viewModelCache
import wang.haloo.vpngo.lite.toolkit.extends_.VMFactory
import wang.haloo.vpngo.lite.toolkit.model.LoadingModel
import wang.haloo.vpngo.studio.BaseActivity
import wang.haloo.vpngo.studio.DisconnectActivityBinding
import wang.haloo.vpngo.studio.R
import wang.haloo.vpngo.studio.countryFlag
import wang.haloo.vpngo.studio.countryName
import wang.haloo.vpngo.studio.formatText
import wang.haloo.vpngo.studio.onSingleClick

class DisconnectActivity : BaseActivity() {

    override val myBinding: DisconnectActivityBinding by lazy {
        DisconnectActivityBinding.inflate(layoutInflater)
    }

    // ProxyViewModel shared through the "Puppy" store
    private val proxyViewModel: ProxyViewModel by run {
        // Reuses the cached store if present, or else creates and caches it. register(this) ties
        // this activity to the store, and ViewModelLazy resolves from the store's viewModelStore.
        val store: VMStore
        if (viewModelCache.keys.contains("Puppy")) {
            store = viewModelCache["Puppy"]!!
        } else {
            store = VMStore()
            viewModelCache["Puppy"] = store
        }
        store.register(this)
        ViewModelLazy(ProxyViewModel::class, { store.viewModelStore }, { VMFactory })
    }

    /**
     * False when the extras or the "SHOW_AD" key are missing.
     */
    private val showAd by lazy {
        intent.extras?.getBoolean("SHOW_AD", false) ?: false
    }

    override fun initToolbar() {
        myBinding.myToolbar.let { toolbar ->
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            ImmersionBar.with(this, false)
                .titleBar(toolbar).init()
        }
        // Back press shows the interstitial first, then finishes.
        registerBackPressed {
            showInterstitial()
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Native ads show when the config is enabled or the state is already 4. For example,
        // isEnabled false with state 4 gives setNativeBase(true) but setInterMerge(false).
        ployConfig { isEnabled ->
            setNativeBase(isEnabled || proxyViewModel.state.value == 4)
            setInterMerge(isEnabled)
            // The ahead interstitial needs all three: config enabled, connected, and launched with SHOW_AD true.
            setInterAhead(isEnabled && Configs.getOrCreate(this@DisconnectActivity).isVpnConnected && showAd)
        }
        super.initData(savedInstanceState)
    }

    override fun initViews() {

        proxyViewModel.mServer.observe(this) {
            // A null server is ignored, so the last flag and name stay on screen.
            if (it == null) return@observe
            myBinding.flagIv.setImageResource(countryFlag(it.country))
            myBinding.countryTv.text = countryName(it.country)
        }
        proxyViewModel.state.observe(this) {
            when (it) {
                // Only state 4 clears the filter and shows the flag in full colour; state 2 and
                // every other value grey it out.
                4 -> {
                    myBinding.statusIv.setImageResource(R.drawable.ic_studio_status_on_2)
                    myBinding.statusTv.text = getString(R.string.text_report_status_on).formatText()
                    myBinding.flagIv.colorFilter = null
                }
                2 -> {
                    myBinding.statusIv.setImageResource(R.drawable.ic_studio_status_off_2)
                    myBinding.statusTv.text = getString(R.string.text_report_status_wait).formatText()
                    // Saturation 0 turns the flag to greyscale.
                    myBinding.flagIv.colorFilter = ColorMatrix().apply {
                        setSaturation(0f)
                    }.run {
                        ColorMatrixColorFilter(this)
                    }
                }
                else -> {
                    myBinding.statusIv.setImageResource(R.drawable.ic_studio_status_off_2)
                    myBinding.statusTv.text = getString(R.string.text_report_status_off).formatText()
                    myBinding.flagIv.colorFilter = ColorMatrix().apply {
                        setSaturation(0f)
                    }.run {
                        ColorMatrixColorFilter(this)
                    }
                }
            }
        }
        myBinding.reconnectBtn.onSingleClick {
            // The reconnect itself is left to whatever subscribes to this key; this screen only
            // posts true and closes.
            FlowBus.getEventBus<Boolean>("KEY_EVENT_SERVER_RECONNECT")
                .post(lifecycleScope, true)
            finish()
        }
        myBinding.reselectBtn.onSingleClick {
            toLoadingActivity(
                true,
                LoadingModel(
                    MainActivity::class.java,
                    "latest servers loading...",
                    3000L
                ),
                PuppyLoadingActivity::class,
                {
                    // Marks "servers.report" as loading while the loading screen runs.
                    isLoading("servers.report", true)
                },
                {
                    // The interstitial is loaded in every case but shown only when the callback
                    // passes true and the VPN is connected; the screen finishes either way.
                    loadInterstitial()
                    if (it && Configs.getOrCreate(this).isVpnConnected) {
                        showInterstitial()
                    }
                    finish()
                }
            )
        }
    }

    override fun initLifecycle() {
        super.initLifecycle()
        // The ad view is bound to this lifecycle before the native ad is requested.
        myBinding.adView.registerLifecycle(this)
        loadNative()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

}
