/*
 * Coordinates ad loading and showing for one activity across several ad platforms, each served by
 * an AdvertHandler kept in a map keyed by platform code. Activity lifecycle calls are forwarded to
 * every handler, and initAdHandlers must fill the map before they or any load or show call can
 * reach a platform. Load calls pass gates for network, type switch, load count and fill count. The
 * shared config then picks AdSlot parameters, and each parameter's slotGroup selects the handler.
 * Show calls try the config's sorted parameters in order until one handler shows; on failure they
 * may start a load and register a one-shot listener through the AdListenerRegistry.
 */
package wang.haloo.vpngo.lite.mit.manager

import android.app.Activity
import android.content.Intent
import androidx.annotation.Keep
import wang.haloo.vpngo.lite.mit.config.AdvertConfig
import wang.haloo.vpngo.lite.mit.config.model.AdParameter
import wang.haloo.vpngo.lite.mit.core.IAdmitAD
import wang.haloo.vpngo.lite.mit.core.IAdmitLifecycle
import wang.haloo.vpngo.lite.mit.handler.impl.AdvertHandler
import wang.haloo.vpngo.lite.mit.metric.AdMetricManager
import wang.haloo.vpngo.lite.mit.widget.AdmitRequest
import wang.haloo.vpngo.studio.AdCallbackListener
import wang.haloo.vpngo.studio.AdInfo
import wang.haloo.vpngo.studio.AdTypeListener
import wang.haloo.vpngo.studio.AdReq
import wang.haloo.vpngo.studio.AdSlot
import wang.haloo.vpngo.studio.AdxLogger
import wang.haloo.vpngo.studio.AdxProvider
import wang.haloo.vpngo.studio.NetworkUtil

class AdvertManager(private val activity: Activity, private val advertHandlerListener: AdCallbackListener, private val adxProvider: AdxProvider, private val advertListener: AdListenerRegistry) :
    IAdmitLifecycle, IAdmitAD {

    /**
     * Holds the listeners this manager registers; CloseListener and ResultListener remove
     * themselves through it from inside their own callbacks.
     */
    interface AdListenerRegistry {
        fun addAdListener(adListener2: AdTypeListener)
        fun removeAdListener(adListener2: AdTypeListener)
        fun removeAdTypeListener(type: String)
    }

    companion object {
        /**
         * Shared by every instance in the process: once any manager has finished onCreate, later
         * managers skip onActivityReady on their handlers.
         */
        var created: Boolean = false
        val logger = AdxLogger.create(101)
        private val traceLogger = AdxLogger.create(4)
        /**
         * One config instance shared by all managers; it supplies platforms, type switches, limits
         * and the parameter lists and their order.
         */
        private val config: AdvertConfig = AdvertConfig.instance
    }

    /**
     * Used as the tag for trace log entries.
     */
    val activityName: String
        get() = activity.javaClass.simpleName

    private val activityTag: String
        @Keep
        get() = activity.javaClass.simpleName

    /**
     * Epoch-millisecond stamps of the last auto-load point per ad type, read and written by
     * checkLoadInterval and the has methods; 0 means not yet stamped.
     */
    private var lastInterstitialTime: Long = 0
    private var lastRewardInterstitialTime: Long = 0
    private var lastRewardVideoTime: Long = 0
    private var lastBannerTime: Long = 0
    private var lastNativeTime: Long = 0
    private var lastSplashTime: Long = 0
    private var preloadOnCreate = false

    //handler自动加载间隔设置
    private val bannerInterval = 10000
    private val interstitialInterval = 10000
    private val rewardInterstitialInterval = 10000
    private val rewardVideoInterval = 10000
    private val nativeInterval = 10000
    private val splashInterval = 10000

    /**
     * 存放当前service创建的handler
     *
     */
    val handlers = LinkedHashMap<String, AdvertHandler>()

    /**
     * 初始化所有 handlers
     */
    fun initAdHandlers(activity: Activity) {
        // Handlers are stored in the config's platform order, which LinkedHashMap keeps, so later
        // first-match searches try platforms in that order. A null from createHandler leaves that
        // platform out, and a repeated code replaces the earlier handler.
        config.forEachPlatform {
            AdvertHandler.registry.createHandler(it.code, activity)?.apply {
                handlers[it.code] = this
            }
        }
    }

    // Stops at the first parameter the call accepts
    private fun <T : AdSlot> assignParameter(adParams: List<T>, call: (T) -> Boolean): Boolean {
        var result = false
        // An empty list is logged and reported as false without calling the block.
        if (adParams.isEmpty()) {
            traceLogger.warn(activityName, "assignParameter", null, "fail - no platform")
        } else {
            for (adParameter in adParams) {
                if (call(adParameter)) {
                    result = true
                    break
                }
            }
        }
        return result
    }

    // Runs the block on every parameter, true if any accepted
    private fun <T : AdSlot> tryParameters(adParams: List<T>, block: (T) -> Boolean): Boolean {
        // Unlike assignParameter it never stops early, so every selected parameter gets a load
        // attempt even after one has succeeded.
        var result = false
        adParams.forEach {
            traceLogger.warn(activityName, "allParameter", null, "$it")
            if (block(it)) {
                result = true
            }
        }
        return result
    }

    /**
     * Tries handlers in list order and stops at the first true. The returned value is the last
     * block result, so it is false when all handlers refuse or the list is empty.
     */
    private fun assignHandler(handlers: List<AdvertHandler>, block: (AdvertHandler) -> Boolean): Boolean {
        var result = false
        if (handlers.isEmpty()) {
            traceLogger.warn(activityName, "assignHandler", null, "fail - no platform")
        } else {
            for (handler in handlers) {
                result = block(handler)
                traceLogger.info(activityName, "assignHandler", null, "${handler.adapter.name} : $result")
                if (result) break
            }
        }
        return result
    }

    /**
     * The default list is computed on each call and keeps only handlers whose adapter is enabled,
     * in map order.
     */
    private fun assignEnabledHandler(handlers: List<AdvertHandler> = this.handlers.values.filter { it.adapter.isEnabled }, block: (AdvertHandler) -> Boolean): Boolean {
        return assignHandler(handlers, block)
    }

    /**
     * The default takes a copy of the map's values with toList, so the block runs over a separate
     * list rather than the live map; an empty list is only logged.
     */
    private fun forEachHandler(handlers: List<AdvertHandler> = this.handlers.values.toList(), block: (AdvertHandler) -> Unit) {
        if (handlers.isEmpty()) {
            traceLogger.warn(activityName, "allHandler", null, "fail - no platform")
            return
        }
        handlers.forEach {
            block(it)
            traceLogger.info(activityName, "allHandler", null, "${it.adapter.name}")
        }
    }

    /**
     * Throttles auto-loads per type. The first call only stamps the time, and a load runs only
     * when more than 10000 ms have passed since the stamp. Example: a stamp at 5000 and a call at
     * 12000 give 7000, so there is no load; a call at 16000 gives 11000, so it loads and restamps.
     * Types not listed are ignored.
     */
    private fun checkLoadInterval(adRequest: AdReq) {
        val now = System.currentTimeMillis()
        when (adRequest.type) {
            "interstitial" -> {
                if (lastInterstitialTime == 0L) {
                    lastInterstitialTime = now
                }
                if (now - lastInterstitialTime > interstitialInterval) {
                    // The stamp moves after loadAd whether or not the load succeeded, so a failed
                    // load still waits a full interval before the next try.
                    this.loadAd(adRequest)
                    lastInterstitialTime = now
                }
            }
            "reward_interstitial" -> {
                if (lastRewardInterstitialTime == 0L) {
                    lastRewardInterstitialTime = now
                }
                if (now - lastRewardInterstitialTime > rewardInterstitialInterval) {
                    this.loadAd(adRequest)
                    lastRewardInterstitialTime = now
                }
            }
            "reward_video" -> {
                if (lastRewardVideoTime == 0L) {
                    lastRewardVideoTime = now
                }
                if (now - lastRewardVideoTime > rewardVideoInterval) {
                    this.loadAd(adRequest)
                    lastRewardVideoTime = now
                }
            }
            "native" -> {
                if (lastNativeTime == 0L) {
                    lastNativeTime = now
                }
                if (now - lastNativeTime > nativeInterval) {
                    this.loadAd(adRequest)
                    lastNativeTime = now
                }
            }
            "splash" -> {
                if (lastSplashTime == 0L) {
                    lastSplashTime = now
                }
                if (now - lastSplashTime > splashInterval) {
                    this.loadAd(adRequest)
                    lastSplashTime = now
                }
            }
            "banner" -> {
                if (lastBannerTime == 0L) {
                    lastBannerTime = now
                }
                if (now - lastBannerTime > bannerInterval) {
                    this.loadAd(adRequest)
                    lastBannerTime = now
                }
            }
        }
    }

    /**
     * Sums countFilled over all handlers, enabled or not; an empty tiers argument is passed
     * through as no tiers.
     */
    private fun getFillCount(type: String, adTag: String, vararg tiers: Int): Int {
        var result = 0
        forEachHandler {
            result += it.countFilled(type, adTag, *tiers)
        }
        return result
    }

    /**
     * Loading is allowed only if the type is switched on, the load count from AdMetricManager is
     * below the configured maximum, and isNotFillMax holds. A maximum of 0 or less means no limit.
     * Example: a maximum of 5 with 5 recorded loads fails, while a maximum of 0 never fails on
     * count.
     */
    private fun isAvailableLoadHandler(adRequest: AdReq): Boolean {
        val type = adRequest.type
        val limitLoadCounter = config.getMaxLoadCounter(type)
        val switch = config.isAdTypeEnabled(type)
        if (!(switch && (limitLoadCounter <= 0 || limitLoadCounter > AdMetricManager.loadCount(type = type)))) {
            logger.info("AdvertManager", "isAvailableLoadHandler", null, "Manager校验[$type] 校验是否可以加载 switch:$switch, ,maxLoadCounter:$limitLoadCounter , isAvailable:false")
            return false
        }
        val notFillMax = isNotFillMax(adRequest)
        logger.info("AdvertManager", "isAvailableLoadHandler", null, "Manager校验[$type] 校验是否可以加载 switch:$switch, ,maxLoadCounter:$limitLoadCounter , isAvailable:true, notFillMax:$notFillMax")
        return notFillMax
    }

    /**
     * Showing needs the type switch and an elapsed time since the last show of this type of at
     * least the cool-down seconds times 1000; a cool-down of 0 or less removes the wait. Example:
     * a 30-second cool-down with the last show 20 s ago gives 20000 < 30000, so the result is
     * false.
     */
    private fun isAvailableShow(type: String, placement: String): Boolean {
        val coolDownTime = config.getReshowCoolSeconds(type)
        val switch = config.isAdTypeEnabled(type)
        return (switch && (coolDownTime <= 0 || System.currentTimeMillis() - AdMetricManager.lastShowTime(type = type) >= (coolDownTime * 1000)))
    }

    /**
     * The CloseListener removes itself on its first close event, so each registration yields at
     * most one onClose call.
     */
    private fun addCloseListener(type: String, callback: (AdInfo) -> Unit) {
        advertListener.addAdListener(CloseListener(type, this, callback))
    }

    /**
     * The ResultListener stays registered until the callback returns true. Both callers here
     * always return true, so it is dropped after the first load result of its type.
     */
    private fun addResultListener(type: String, callback: (Boolean) -> Boolean) {
        advertListener.addAdListener(ResultListener(type, callback, this))
    }

    private fun addSplashCloseListener(callback: (Boolean) -> Unit) {
        advertListener.addAdListener(SplashCloseListener(callback))
    }

    private fun isNotFillMax(adRequest: AdReq): Boolean {

        // A negative maximum means unlimited. Otherwise the filled count must stay below the
        // maximum, so a maximum of 0 blocks every load. In eCPM mode only fills at the high tiers
        // from remote config are counted. Example: a maximum of 2 with 2 high-tier fills cached
        // returns false.
        val maxFillCount = config.getMaxFill(adRequest.type)
        return maxFillCount < 0 || if (config.isEcpmMode) {
            val level = config.remoteConfig.tierModeHigh
            //高价tier
            getFillCount(adRequest.type, adRequest.adTag, *level) < maxFillCount
        } else getFillCount(adRequest.type, adRequest.adTag) < maxFillCount
    }

    /**
     * onActivityReady runs only while the shared created flag is false, which means only for the
     * first manager in the process. onCreate then reaches each handler together with the callback
     * listener.
     */
    override fun onCreate() {
        forEachHandler {
            if (!created) {
                it.onActivityReady(activity)
            }
            it.onCreate(activity, advertHandlerListener)
        }
        created = true
        if (preloadOnCreate) {
            loadAds()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent) {}

    override fun onResume() {
        forEachHandler {
            it.onResume(activity)
        }
    }

    override fun onPause() {
        forEachHandler {
            it.onPause(activity)
        }
    }

    override fun onRestart() {
        forEachHandler {
            it.onRestart(activity, advertHandlerListener)
        }
    }

    override fun onDestroy() {
        forEachHandler {
            it.onDestroy(activity)
        }
        // Handlers are cleared after their onDestroy, so later lifecycle, load or show calls on
        // this manager find no platform.
        handlers.clear()
    }

    override fun onBecameForeground() {}
    override fun onBecameBackground() {}

    /**
     * activity 权限回调
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

    }

    /**
     * Returns true if at least one selected parameter's handler accepted the load; a parameter
     * whose slotGroup has no handler counts as false. The network and load gates run first and
     * return false without trying any platform.
     */
    fun loadAd(adReq: AdReq): Boolean {
        if (!NetworkUtil.isNetworkConnected(activity.baseContext)) {
            logger.error("Can't loadAd, Network not available!")
            return false
        }
        if (!isAvailableLoadHandler(adReq)) {
            logger.error("Can't loadAd, isAvailableLoadManager false")
            return false
        }
        val adParams = config.selectParameters(adReq)
        return tryParameters(adParams) {
            handlers[it.slotGroup()]?.loadAd(activity, adReq, it) ?: false
        }
    }

    /**
     * Batch form of loadAd that gates each request separately and skips only the failing ones.
     * With no network or no requests it returns at once, and it reports no result back.
     */
    fun loadAds(vararg adReqs: AdReq) {
        if (!NetworkUtil.isNetworkConnected(activity.baseContext)) return
        if (adReqs.isEmpty()) {
            logger.debug("No adReq Param")
            return
        }
        for (adReq in adReqs) {
            if (isAvailableLoadHandler(adReq)) {
                val adParams = config.selectParameters(adReq)
                tryParameters(adParams) { adParameter ->
                    handlers[adParameter.slotGroup()]?.let { handler ->
                        handler.loadAd(activity, adReq, adParameter)
                    } ?: false

                }
            } else {
                logger.error("Can't loadAd, isAvailableLoadHandler false")
            }
        }
    }

    /**
     * Checks enabled handlers for a filled splash ad, always with the default placement. When none
     * is filled and remote config enables auto-load by has, checkLoadInterval may start a
     * throttled load. In every other case the splash stamp is set to now, which delays the next
     * auto-load by a full interval.
     */
    override fun hasSplash(adTag: String?): Boolean {
        val adRequest = AdReq("splash", adTag
                ?: adxProvider.defaultAdTag(), adxProvider.defaultPlacement())
        val result = assignEnabledHandler { it.hasFilledAd(adRequest) }
        if (!result && config.remoteConfig.autoLoadSplashByHas) {
            checkLoadInterval(adRequest)
        } else {
            lastSplashTime = System.currentTimeMillis()
        }
        return result
    }

    /**
     * Tries the sorted parameters until one handler shows the splash, and only then registers the
     * finish listener. A null placement or tag falls back to the provider defaults. Returns false
     * without any load when the type switch or the cool-down blocks showing.
     */
    override fun showSplash(placement: String?, adTag: String?, onFinish: (Boolean) -> Unit): Boolean {
        val adRequest = AdReq("splash", adTag
                ?: adxProvider.defaultAdTag(), placement
                ?: adxProvider.defaultPlacement())
        if (!isAvailableShow("splash", adRequest.placement)) return false
        val adParameters: List<AdParameter> = config.getSortedParameters(adRequest)
        val result = assignParameter(adParameters) {
            val handler = handlers[it.slotGroup()] ?: return@assignParameter false
            if (handler.showSplashAd(activity, adRequest, it)) {
                traceLogger.info(activityName, "callShowSplash", null, "success:$adRequest")
                addSplashCloseListener(onFinish)
                true
            } else {
                traceLogger.warn(activityName, "callShowSplash", null, "no ad:$adRequest")
                false
            }
        }
        if (!result) {
            traceLogger.warn(activityName, "callShowSplash", null, "no ad:$adRequest")
            if (config.splashConfig.isSwitch && config.splashConfig.autoLoad) {
                // Auto-load here needs the splash config switch and autoLoad plus a fill count
                // below the maximum; loadAd then applies its own gates as well.
                if (isNotFillMax(adRequest)) loadAd(adRequest)
            }
        }
        return result
    }

    /**
     * Same flow as hasSplash for interstitials, gated by autoLoadInterstitialByHas and stamping
     * lastInterstitialTime.
     */
    override fun hasInterstitial(adTag: String?): Boolean {
        val adRequest = AdReq("interstitial", adTag
                ?: adxProvider.defaultAdTag(), adxProvider.defaultPlacement())
        val result = assignEnabledHandler { it.hasFilledAd(adRequest) }
        if (!result && config.remoteConfig.autoLoadInterstitialByHas) {
            checkLoadInterval(adRequest)
        } else {
            lastInterstitialTime = System.currentTimeMillis()
        }
        return result
    }

    /**
     * On a successful show, a one-shot close listener delivers onClose. On failure, if the
     * interstitial config is switched on with autoLoad, a load starts at once with no interval
     * throttle.
     */
    fun showInterstitial(placement: String?, adTag: String?, onClose: (AdInfo) -> Unit): Boolean {
        val adRequest = AdReq("interstitial", adTag
                ?: adxProvider.defaultAdTag(), placement
                ?: adxProvider.defaultPlacement())
        if (!isAvailableShow("interstitial", adRequest.placement)) return false
        val adParameters: List<AdParameter> = config.getSortedParameters(adRequest)
        val result = assignParameter(adParameters) {
            val handler = handlers[it.slotGroup()] ?: return@assignParameter false
            if (handler.showAd(activity, adRequest, it)) {
                traceLogger.info(activityName, "callShowInterstitial", null, "success:$adRequest , $it")
                addCloseListener("interstitial", onClose)
                true
            } else {
                traceLogger.warn(activityName, "callShowInterstitial", null, "no ad:$adRequest , $it")
                false
            }
        }
        if (!result && config.interstitialConfig.isSwitch && config.interstitialConfig.autoLoad) {
            loadAd(adRequest)
        }
        return result
    }

    fun showBanner(admitRequest: AdmitRequest): Boolean {
        if (!isAvailableShow("banner", admitRequest.placement)) return false
        // Banner requests take their tag and placement from the AdmitRequest rather than from the
        // provider defaults.
        val adRequest = AdReq("banner", admitRequest.adTag, admitRequest.placement)
        val adParameters: List<AdParameter> = config.getSortedParameters(adRequest)
        val result = assignParameter(adParameters) {
            val handler = handlers[it.slotGroup()] ?: return@assignParameter false
            if (handler.showBanner(activity, it, admitRequest)) {
                traceLogger.info(activityName, "callShowBanner", null, "success:$adRequest , $it")
                true
            } else {
                traceLogger.warn(activityName, "callShowBanner", null, "no ad:$adRequest , $it")
                false
            }
        }
        if (!result && config.bannerConfig.isSwitch && config.bannerConfig.autoLoad && admitRequest.canAutoLoad()) {
            // The listener is added before loadAd so it is in place for the load result. On a
            // successful load it asks the AdmitRequest to request the banner again unless the
            // activity is finishing or destroyed, and it drops itself after any result.
            addResultListener("banner") {
                if (it && !activity.isFinishing && !activity.isDestroyed) {
                    admitRequest.requestAd("banner")
                }
                true
            }
            loadAd(adRequest)
        }
        return result
    }

    /**
     * Same flow as showBanner for native ads.
     */
    fun showNative(admitRequest: AdmitRequest): Boolean {
        if (!isAvailableShow("native", admitRequest.placement)) return false
        val adRequest = AdReq("native", admitRequest.adTag, admitRequest.placement)
        val adParameters: List<AdParameter> = config.getSortedParameters(adRequest)
        val result = assignParameter(adParameters) {
            val handler = handlers[it.slotGroup()] ?: return@assignParameter false
            if(handler.showNative(activity, it, admitRequest)){
                traceLogger.info(activityName, "callShowNative", null, "success:$adRequest , $it")
                true
            }else{
                traceLogger.warn(activityName, "callShowNative", null, "no ad:$adRequest , $it")
                false
            }
        }
        if (!result && config.nativeConfig.isSwitch && config.nativeConfig.autoLoad && admitRequest.canAutoLoad()) {
            // A mixable request falls back to showBanner, which applies the banner switch,
            // cool-down and auto-load rules instead of loading a native ad.
            if (admitRequest.mixable) showBanner(admitRequest) else {
                addResultListener("native") {
                    if (it && !activity.isFinishing && !activity.isDestroyed) {
                        admitRequest.requestAd("native")
                    }
                    true
                }
                loadAd(adRequest)
            }
        }
        return result
    }

    /**
     * Shows a native ad through the handler's full-screen showAd path with a one-shot close
     * callback, using provider defaults for a null tag or placement. Auto-load on failure also
     * needs autoLoadByInter in remote config.
     */
    fun showInterNative(placement: String?, adTag: String?, onClose: (AdInfo) -> Unit): Boolean {
        val adRequest = AdReq("native", adTag
                ?: adxProvider.defaultAdTag(), placement ?: adxProvider.defaultPlacement())
        if (!isAvailableShow("native", adRequest.placement)) return false
        val adParameters: List<AdParameter> = config.getSortedParameters(adRequest)
        val result = assignParameter(adParameters) {
            var result = false
            val handler = handlers[it.slotGroup()] ?: return@assignParameter result
            if(handler.showAd(activity, adRequest, it)){
                traceLogger.info(activityName, "callShowInterNative", null, "success:$adRequest , $it")
                addCloseListener("native", onClose)
                result = true
            }else{
                traceLogger.warn(activityName, "callShowInterNative", null, "no ad:$adRequest , $it")
                result = false
            }
            return@assignParameter result
        }
        if (!result && config.nativeConfig.isSwitch && config.nativeConfig.autoLoad && config.remoteConfig.autoLoadByInter) {
            loadAd(adRequest)
        }
        return result
    }

    /**
     * Fires once: it unregisters itself before running the callback.
     */
    class CloseListener(type: String, private val showManager: AdvertManager, private val closeCallback: (AdInfo) -> Unit) : AdTypeListener(type) {
        override fun onAdClose(adInfo: AdInfo, success: Boolean) {
            showManager.advertListener.removeAdListener(this)
            closeCallback(adInfo)
        }
    }

    /**
     * Removal depends on the callback's return value, so a caller can keep listening across
     * several load results.
     */
    class ResultListener(type: String, private val resultListener: (Boolean) -> Boolean, private val manager: AdvertManager) : AdTypeListener(type) {
        override fun onAdLoad(success: Boolean, adInfo: AdInfo) {
            if (resultListener(success)) manager.advertListener.removeAdListener(this)
        }
    }

    /**
     * Passes true to the callback whatever the close success flag is.
     */
    class SplashCloseListener(private val closeCallback: (Boolean) -> Unit) : AdTypeListener("splash") {
        override fun onAdClose(adInfo: AdInfo, success: Boolean) {
            closeCallback(true)
        }
    }
}
