/*
 * Base activity that gives each subclass one ad instance, created lazily by
 * AdMit.createAdxInstance with the activity passed as both arguments. initListeners calls the
 * instance's onCreate. Resume, pause, restart and destroy are forwarded to the instance after the
 * superclass call, and foreground and background changes are forwarded directly. The load methods
 * build an AdReq from a type string, a tag and a placement, filling nulls from adTag and
 * getPlacement(). The show methods pass their arguments straight to the instance, and onAdReady
 * hands control to the overridable onReady hook.
 */
package wang.haloo.vpngo.lite.mit.activity

import androidx.annotation.Keep
import wang.haloo.vpngo.lite.mit.AdMit
import wang.haloo.vpngo.lite.mit.config.AdvertConfig
import wang.haloo.vpngo.lite.mit.config.model.KitPloyConfig
import wang.haloo.vpngo.lite.mit.widget.AdmitRequest
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.lite.toolkit.core.IActivity
import wang.haloo.vpngo.studio.AdInfo
import wang.haloo.vpngo.studio.AdReq
import wang.haloo.vpngo.studio.AdxProvider

@Suppress("unused")
abstract class AdMitActivity : IActivity(), AdxProvider {
    protected val anyTag = "TAG_ANY"
    /**
     * this::class is resolved at runtime, so this holds the concrete subclass's simple name, and
     * getPlacement() uses it as the default placement; for example, a subclass named MainActivity
     * gets "MainActivity".
     */
    protected val className = this::class.java.simpleName
    /**
     * The instance is built on the first read of adxInstance, whether that read comes from a
     * lifecycle callback, config or withConfig.
     */
    protected val adxLazy by lazy {
        AdMit.createAdxInstance(
            this, this
        )
    }
    protected var ready = true

    private val backControlLazy by lazy {
        !adxInstance.mPloyConfig.isInterAhead() && (Configs.getOrCreate(this).entries().isNotEmpty())
    }

    val adxInstance: AdMit.AdxInstance
        get() = adxLazy

    val config: KitPloyConfig
        get() = adxInstance.mPloyConfig

    override fun getPlacement(): String = className

    /** @param tag 请求语 */
    fun isLoading(tag: String, default: Boolean) =
        AdvertConfig.instance.isSwitchOn("load.$tag") { default }

    /**
     * The second argument is AdMit.isEnabled() (ads switched on) at the time of the call.
     */
    fun withConfig(block: (KitPloyConfig, Boolean) -> Unit) {
        // The enabled flag is read fresh on every call, so it reflects the state at that moment.
        block.invoke(adxInstance.mPloyConfig, AdMit.isEnabled())
    }

    fun showBanner(admitRequest: AdmitRequest) = adxInstance.showBanner(admitRequest)

    fun showNative(admitRequest: AdmitRequest) = adxInstance.showNativeAd(admitRequest)

    override fun isActivityFinishing(): Boolean = isFinishing

    /**
     * This is final so that no subclass can skip forwarding onCreate to the ad instance.
     */
    final override fun initListeners() {
        adxInstance.onCreate()
    }

    /** Ads may be requested now: the config is applied and the ad instance is created. */
    override fun onAdReady() {
        onReady()
    }

    open fun onReady() {
    }

    @Keep
    override fun onResume() {
        super.onResume()
        adxInstance.onResume()
    }

    @Keep
    override fun onPause() {
        super.onPause()
        adxInstance.onPause()
    }

    @Keep
    override fun onStart() {
        super.onStart()
    }

    @Keep
    override fun onStop() {
        super.onStop()
    }

    @Keep
    override fun onRestart() {
        super.onRestart()
        adxInstance.onRestart()
    }

    @Keep
    override fun onDestroy() {
        super.onDestroy()
        adxInstance.onDestroy()
    }

    override fun onBecameForeground() {
        adxInstance.onBecameForeground()
    }

    override fun onBecameBackground() {
        adxInstance.onBecameBackground()
    }

    /**
     * "TAG_ANY" is the tag the load methods use whenever the caller passes a null adTag.
     */
    override val adTag: String
        get() = anyTag

    fun hasInterstitial(placement: String? = null) = adxInstance.hasInterstitial(placement)

    fun hasSplash(placement: String? = null) = adxInstance.hasSplash(placement)

    fun loadInterstitial(placement: String? = null, adTag: String? = null) {
        // With no arguments in a subclass named MainActivity, this sends AdReq("interstitial",
        // "TAG_ANY", "MainActivity"); the Boolean from requestAd is discarded here, unlike in
        // loadSplash.
        adxInstance.requestAd(
            AdReq(
                "interstitial",
                adTag ?: this.adTag,
                placement ?: getPlacement()
            )
        )
    }

    fun loadNative(
        placement: String? = null,
        adTag: String? = null
    ) {
        adxInstance.requestAd(
            AdReq(
                "native",
                adTag ?: this.adTag,
                placement ?: getPlacement()
            )
        )
    }

    /** 展示插屏 */
    fun showInterstitial(
        placement: String? = null,
        adTag: String? = null,
        onClose: (AdInfo) -> Unit = {}
    ): Boolean {
        // Unlike the load methods, this passes null placement and tag through unresolved and
        // returns the instance's Boolean unchanged.
        return adxInstance.showInterstitialAd(
            placement = placement,
            adTag = adTag,
            onClose = onClose
        )
    }

    /** 合并插屏 */
    fun showOnceInterMix(
        onClose: (AdInfo) -> Unit = {}
    ): Boolean {
        return adxInstance.showInterMerge(onClose = onClose)
    }

    /** 优先插屏 */
    fun showOnceInterAhead(
        onClose: (AdInfo) -> Unit = {}
    ): Boolean {
        return adxInstance.showInterAhead(onClose = onClose)
    }

    /** 加载开屏 */
    fun loadSplash(placement: String? = null, adTag: String? = null): Boolean {
        // The result of requestAd is returned to the caller; loadInterstitial and loadNative do
        // not return it.
        return adxInstance.requestAd(
            AdReq(
                "splash",
                adTag ?: this.adTag,
                placement ?: getPlacement()
            )
        )
    }

    /** 展示开屏 Splash Open Ad Once */
    fun showSplashOnce(
        placement: String? = null,
        adTag: String? = null,
        onFinish: (Boolean) -> Unit = {}
    ): Boolean {
        return adxInstance.showSplashOnce(
            placement = placement,
            adTag = adTag,
            onFinish = onFinish
        )
    }
}
