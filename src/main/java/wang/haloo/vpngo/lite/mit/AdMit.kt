/*
 * Configures ad platforms once per process and drives ads for each activity that asks for them.
 * The companion keeps process-wide state. It either builds configs from local groups or waits for
 * an OLConfig through the registration callback. It then registers supported platform groups in
 * AdvertConfig, applies version and install-day limits, and asks every registered AdxInstance to
 * initialize. Each AdxInstance wraps one Activity and its AdvertManager. Until the config has
 * loaded, lifecycle events are recorded as hang-up events and replayed once initAdvert runs. Show
 * methods check created, enabled, per-type switches and provider state. Ad callbacks reach the
 * provider and at most one listener per ad type, mostly posted to the main thread.
 */
package wang.haloo.vpngo.lite.mit

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import wang.haloo.vpngo.lite.mit.config.AdvertConfig
import wang.haloo.vpngo.lite.mit.config.ctrl.ol.OLConfig
import wang.haloo.vpngo.lite.mit.config.model.AdParameter
import wang.haloo.vpngo.lite.mit.config.model.KitPloyConfig
import wang.haloo.vpngo.lite.mit.core.IAdmitAD
import wang.haloo.vpngo.lite.mit.core.IAdmitLifecycle
import wang.haloo.vpngo.lite.mit.handler.impl.AdvertHandler
import wang.haloo.vpngo.lite.mit.manager.AdvertManager
import wang.haloo.vpngo.lite.mit.metric.AdMetricManager
import wang.haloo.vpngo.lite.mit.widget.AdmitRequest
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.studio.ActivityExt
import wang.haloo.vpngo.studio.AdCallbackListener
import wang.haloo.vpngo.studio.AdInfo
import wang.haloo.vpngo.studio.AdTypeListener
import wang.haloo.vpngo.studio.AdReq
import wang.haloo.vpngo.studio.AdvertItem
import wang.haloo.vpngo.studio.AdxApplication
import wang.haloo.vpngo.studio.AdxLogger
import wang.haloo.vpngo.studio.AdxProvider
import wang.haloo.vpngo.studio.EventReporter
import wang.haloo.vpngo.studio.LoadingDialog
import wang.haloo.vpngo.studio.NetworkUtil
import wang.haloo.vpngo.studio.RuntimeState

/**
 * All shared state and entry points live in the companion object and the nested AdxInstance; the
 * abstract class declares no instance members of its own.
 */
abstract class AdMit {

    companion object {

        /**
         * Assigned by initialize; applyLimits, initLocalConfig and canShowInterstitial read it, so
         * they throw UninitializedPropertyAccessException if initialize has not run first.
         */
        lateinit var mAdxApplication: AdxApplication
        /**
         * The activity that onBecameForeground starts when the remote config routes foreground
         * returns to a splash screen; set only in initialize.
         */
        private lateinit var mSplashClass: Class<*>

        private val advertConfig = AdvertConfig.instance
        /**
         * Shared by every instance: counts the auto-interstitial attempts rejected by the intStep
         * rule, and is reset to 0 only when canShowInterstitial allows a show.
         */
        private var interstitialCount = 0

        /**
         * Holds only names that addGroups found in AdInfo.supportedGroups(); both config paths
         * ignore any group not in this set.
         */
        private val advertGroups = mutableSetOf<String>()

        private val lifecycleLogger = AdxLogger.of(0)
        private val adEventLogger = AdxLogger.of(2)
        private val showLogger = AdxLogger.of(1)
        private val debugLogger = AdxLogger.of(4)
        private val traceLogger = AdxLogger.of(3)

        /**
         * Set to true by applyLimits and never reset here; once true, initialize returns early and
         * new AdxInstances initialize in their constructor instead of hanging up.
         */
        private var configLoaded = false
        /**
         * Set by the first non-hung-up onCreate of any instance; preloadOnce needs both this and
         * configLoaded.
         */
        private var configReady = false

        /**
         * Chooses in initialize between local configs from the application and an OLConfig
         * supplied later.
         */
        private var offlineMode = false // 是否是离线模式

        // 实例变量
        private var adxInstances = mutableMapOf<String, AdxInstance>()

        /**
         * Stores the application and splash class and starts metrics. Then it either applies local
         * configs at once or hands applyOLConfig to the registrar, which decides when the config
         * arrives. With the default registrar and offlineMode false, no config is ever applied, so
         * instances stay hung up.
         */
        fun initialize(
            context: Application,
            application: AdxApplication,
            splashClass: Class<*>,
            registerOnOLConfigLoaded: ((OLConfig, Boolean) -> Unit) -> Unit = {},
        ) {
            // After applyLimits has run once, any further call is ignored, including its new
            // application and splash class.
            if (configLoaded) {
                return
            }

            mSplashClass = splashClass
            mAdxApplication = application
            AdMetricManager.initialize(context.applicationContext)
            debugLogger.logDebug("======= 初始化配置 ,isOfflineMode：${offlineMode}, isNetworkConnected:${NetworkUtil.isNetworkConnected(context)}")

            if (offlineMode) {
                initLocalConfig(context)
            } else {
                registerOnOLConfigLoaded.invoke { config: OLConfig, isCache: Boolean ->
                    applyOLConfig(context, config, isCache)
                }
            }
        }

        /**
         * 通用控制限制
         */
        fun applyLimits(application: Application, isOnlyReady: Boolean = false) {
            // Marks the config loaded before the checks, so instances created from now on
            // initialize directly, then lets the application react through onConfigReset.
            configLoaded = true
            mAdxApplication.onConfigReset()
            // Example: minVersion 120 and versionCode 115 disable ads; minVersion 0 turns the
            // check off, as does isLimitIgnored.
            if (advertConfig.enabled && !advertConfig.isLimitIgnored(application) && advertConfig.minVersion > 0
                && ActivityExt.versionCode(application) < advertConfig.minVersion
            ) {
                debugLogger.logDebug("\n\n=========== 版本太低 关闭广告 =========== \n\n")
                disableAds()
            }
            // Example: adDays 7 on an install that is 10 days old makes isInstalledLessThan(7)
            // false, so ads are disabled; adDays 0 skips the check.
            if (advertConfig.enabled && advertConfig.adDays > 0
                && !advertConfig.isLimitIgnored(application)
                && !Configs.getOrCreate(application).isInstalledLessThan(advertConfig.adDays)
            ) {
                debugLogger.logDebug("\n\n=========== 超过广告展示天数设置 关闭广告 =========== \n\n")
                disableAds()
            }

            // A cached OLConfig passes isOnlyReady as true, so existing instances are not
            // initialized here; they wait for a later call without the flag.
            if (!isOnlyReady) {
                adxInstances.values.forEach { it.initAdvert() }
            }
        }

        /**
         * Asks the application for a config for each added group. A config is registered and its
         * group initialized only if its SDK is supported and it has at least one unit.
         */
        fun initLocalConfig(application: Application) {
            debugLogger.logDebug("initConfig 本地平台配置AdConfig")
            // With no groups added, nothing is registered, but limits are still applied and
            // instances still initialized.
            if (advertGroups.isNotEmpty()) {

                advertGroups.forEach { group: String ->
                    val config = mAdxApplication.getAdConfig(group)
                    if (config != null) {
                        if (ActivityExt.isSupported(application, config.sdkName())) {
                            if (config.unitCount() > 0) {
                                debugLogger.logDebug("[putAppConfig]:$group")
                                advertConfig.registerPlatform(group, config)
                                AdvertHandler.registry.initGroup(application, group)
                            }
                        }
                    }
                }
            } else {
                debugLogger.logDebug("initConfig 空的AdConfig,请为广告平台配置AdConfig")
            }

            applyLimits(application)
        }

        /**
         * 应用在线参数配置
         */
        private fun applyOLConfig(application: Application, config: OLConfig, isCache: Boolean) {
            // Global switches are copied first, so applyLimits at the end checks the values from
            // this config.
            advertConfig.minVersion = config.minVersion
            advertConfig.metricsEnabled = config.isAnalytics
            advertConfig.adDays = config.adDays
            advertConfig.enabled = config.isSwitch
            // putAll merges: keys from an earlier config stay unless this one overwrites them.
            advertConfig.remoteOverrides.putAll(config.parameters)

            val configs = Configs.getOrCreate(application)
            configs.setUpgradeVersion(config.upgradeVersion)
            configs.setReferMode(config.referrersSwitch)
            config.referrerKeys?.takeIf { it.isNotEmpty() }?.let(configs::setReferBox)

            // Theme and back control are applied only when the local Configs reports isReferred.
            configs.takeIf { it.isReferred }?.let { localConfig ->
                localConfig.setThemeStyle(config.themeMode, config.themeColor)
                localConfig.setBackCtrl(config.backCtrl)
            }
            // Must run before the platform loop, because buildPlatformConfig filters units by the
            // tier sets in remoteConfig.
            advertConfig.remoteConfig.copyFrom(config.commonCtrl)
            advertConfig.bannerConfig.loadConfig(config.bannerCtrl)
            advertConfig.nativeConfig.loadConfig(config.nativeCtrl)
            advertConfig.interstitialConfig.loadConfig(config.interstitialCtrl)
            advertConfig.splashConfig.loadConfig(config.splashCtrl)
            advertConfig.rewardInterstitialConfig.applyCtrl(config.rewardInterstitialCtrl)
            advertConfig.rewardVideoConfig.applyCtrl(config.rewardVideoCtrl)

            if (config.ads.isNotEmpty()) {
                config.ads.forEach { ads: OLConfig.AdPlatform ->
                    val adConfig = buildPlatformConfig(application, ads, isCache)
                    if (adConfig != null && ActivityExt.isSupported(application, adConfig.sdkName())) {
                        // A platform whose units were all filtered out has unitCount 0 and is not
                        // registered.
                        if (adConfig.unitCount() > 0) {
                            advertConfig.registerPlatform(adConfig.group(), adConfig)
                            AdvertHandler.registry.initGroup(application, adConfig.group())
                        }
                    }
                }
            } else {
                // An empty platform list is reported as an event, but limits are still applied
                // below.
                EventReporter.report("haloo_no_ad_platform")
                debugLogger.logWarning("initOLConfig 空的AdConfig,请为广告平台配置AdConfig")
            }

            // isCache is passed as isOnlyReady, so a cached config does not initialize existing
            // instances.
            applyLimits(application, isCache)
        }

        /**
         * 构建平台配置
         */
        fun buildPlatformConfig(application: Application, ads: OLConfig.AdPlatform,
            isCache: Boolean
        ): AdvertItem? {
            // Returns null for groups not added through addGroups and for names other than adMob,
            // max and ironSource; only ironSource receives the platform's appKey.
            return if (advertGroups.isEmpty() || !advertGroups.contains(ads.group)) {
                null
            } else {
                when (ads.group) {
                    "adMob" -> AdvertConfig.createAdMobConfig()
                    "max" -> AdvertConfig.createMaxConfig()
                    "ironSource" -> AdvertConfig.createIronSourceConfig(ads.appKey)
                    else -> null
                }?.apply {
                    setSwitch(ads.isSwitch)
                    bannerConfig.loadConfig(ads.bannerCtrl)
                    nativeConfig.loadConfig(ads.nativeCtrl)
                    interstitialConfig.loadConfig(ads.interstitialCtrl)
                    splashConfig.loadConfig(ads.splashCtrl)
                    rewardInterstitialConfig.applyCtrl(ads.rewardInterstitialCtrl)
                    rewardVideoConfig.applyCtrl(ads.rewardVideoCtrl)

                    // Units are added only when the platform switch is on; a switched-off platform
                    // keeps its ctrl settings and weight but has no units.
                    if (ads.isSwitch) {
                        ads.units
                            .filter { unit ->
                                if (Configs.getOrCreate(application).isReferred) {
                                    // While referred, a unit is kept only if its tier is in
                                    // tierReferOn; otherwise only if it is in tierReferOff. A unit
                                    // missing from the active set is dropped.
                                    unit.tier in advertConfig.remoteConfig.tierReferOn
                                } else {
                                    unit.tier in advertConfig.remoteConfig.tierReferOff
                                }
                            }
                            .forEach { unit ->
                                val pairs = unit.parameter.map { it.toPair() }.toTypedArray()
                                // Each unit's extra parameters become key-value pairs on its
                                // AdParameter, along with weight, tier and maxLoadCounter.
                                val parameter = AdParameter(unit.code, unit.type, unit.adTag).apply {
                                    weight = unit.weight
                                    tier = unit.tier
                                    maxLoadCounter = unit.maxLoadCounter
                                    addParameters(*pairs)
                                }
                                addParameter(parameter)
                            }
                    }
                    // The weight is set whether or not the switch is on.
                    setWeight(ads.weight)
                }

            }
        }

        // =================== 公共操作方法 ===================

        // 关闭广告
        fun disableAds() {
            // initAdvert and the lifecycle callbacks check this flag. The show methods do not read
            // it directly, but created only becomes true through an onCreate that requires it.
            advertConfig.enabled = false
        }

        fun setOnlineFlag(isOnline: Boolean) {
            advertConfig.onlineFlag = isOnline
        }

        fun setAdPolicyFlag(isPolicy: Boolean) {
            advertConfig.adPolicyFlag = isPolicy
        }

        /**
         * 只添加受支持的广告平台分组
         */
        fun addGroups(vararg groups: String) {
            // intersect drops unsupported names and duplicates. It must run before a config is
            // applied, because both config paths read advertGroups.
            advertGroups.addAll(groups.intersect(AdInfo.supportedGroups()))
        }

        fun setChannel(channel: String) {
            advertConfig.channel = channel
        }

        fun setAdDays(adDays: Int) {
            advertConfig.adDays = adDays
        }

        fun isOfflineMode(): Boolean {
            return offlineMode
        }

        /**
         * Instances are keyed by the activity's simple class name, so a second instance for the
         * same activity class replaces the first in the map.
         */
        fun createAdxInstance(activity: Activity, provider: AdxProvider): AdxInstance {
            return AdxInstance(activity, provider).also { instance ->
                val instanceName = activity.javaClass.simpleName
                adxInstances[instanceName] = instance
            }
        }


        fun isEnabled(): Boolean {
            return advertConfig.enabled
        }
    }

    /**
     * 广告实例内部类
     */
    class AdxInstance(
        private val mActivity: Activity,
        val adxProvider: AdxProvider,
    ) : IAdmitLifecycle, IAdmitAD {

        /**
         * The same key as in adxInstances, also used as the AdEventListener tag and in every log
         * line.
         */
        private val instanceName = mActivity.javaClass.simpleName
        /**
         * addAdListener keeps at most one listener per ad type; event dispatch matches listeners
         * by adType.
         */
        private val adListeners = mutableListOf<AdTypeListener>()

        /**
         * Built during construction, before the init block runs, so initAdvert can use it. It
         * reports events through AdEventListener and registers per-type listeners through
         * AdxPrivateListener.
         */
        private val advertManager: AdvertManager = AdvertManager(
            mActivity,
            AdEventListener(instanceName),
            adxProvider,
            AdxPrivateListener()
        )

        /**
         * Makes initAdHandlers and the first flush of hang-up events run at most once.
         */
        private var needsInit = true
        /**
         * When true, onAdClose requests a fresh ad of the type that just closed.
         */
        private var reloadEnabled = false
        /**
         * After onDestroy, close, click, show and load callbacks are dropped; load failures are
         * still dispatched.
         */
        private var destroyed = false

        /**
         * Created only on the first showInterstitial call with showProgress set.
         */
        private val adxLoadingDialog by lazy { LoadingDialog(mActivity) }

        private var created = false
        /**
         * True while lifecycle events are recorded instead of forwarded to advertManager.
         */
        private var hangUp = false

        private var enabled = true
        private var notificationShown = true
        /**
         * Makes preloadOnce call adxProvider.onAdReady at most once for this instance.
         */
        private var readyPending = true
        val mPloyConfig: KitPloyConfig by lazy { KitPloyConfig(adxProvider.ployName()) }
        /**
         * Provider and listener callbacks and the delayed splash are posted to the main thread
         * through this handler.
         */
        private val handler = Handler(Looper.getMainLooper())

        private val instanceCache = mutableMapOf<Any?, Any?>()
        /**
         * Lifecycle event names in arrival order, replayed by flushHangUps.
         */
        private val hangUpEvents = mutableListOf<String>()

        /**
         * Kotlin runs this after the property initializers above, so advertManager and the other
         * fields already exist here.
         */
        init {
            // 配置未加载完成时先挂起生命周期事件
            if (configLoaded.not()) {
                enterHangUp()
            } else {
                initAdvert()
            }
        }

        /**
         * Called from the constructor and from applyLimits. If ads are disabled, or the instance
         * already initialized, it does nothing, so the instance may stay hung up.
         */
        fun initAdvert() {
            if (advertConfig.enabled && enabled && needsInit) {
                needsInit = false
                advertManager.initAdHandlers(mActivity)
                // Replays only after the handlers exist, so a replayed onCreate reaches an
                // initialized manager.
                flushHangUps()
            }
        }

        /**
         * 请求广告
         */
        fun requestAd(adReq: AdReq): Boolean {
            // created is true only after a non-hung-up onCreate, so requests made before that
            // return false.
            return if (enabled && mPloyConfig.isAdPlacementAble(adReq.type, adReq.placement) && created) {
                advertManager.loadAd(adReq)
            } else {
                false
            }
        }

        fun setNotificationShown(isShown: Boolean) {
            notificationShown = isShown
        }

        /**
         * 横幅广告展示
         */
        fun showBanner(admitRequest: AdmitRequest): Boolean {
            return if (created && enabled && advertConfig.bannerConfig.isSwitch && !adxProvider.isAdDisabled()) {
                val result = advertManager.showBanner(admitRequest)
                showLogger.logEvent(instanceName, "showBanner", null, result)
                result
            } else {
                false
            }
        }

        fun showInterNative(placement: String?, adTag: String?, onClose: (AdInfo) -> Unit): Boolean {
            return if (created && enabled && advertConfig.nativeConfig.isSwitch && !adxProvider.isAdDisabled()) {
                val result = advertManager.showInterNative(placement, adTag, onClose)
                // Clearing the ready flag after a shown ad means the next onBecameForeground will
                // not start a splash.
                if (result) mPloyConfig.setReady(false)
                showLogger.logEvent(instanceName, "showInterNative", null, result)
                result
            } else false
        }

        /**
         * 视频插屏广告展示(普通方式)
         */
        fun showInterstitialAd(placement: String?, adTag: String?, onClose: (AdInfo) -> Unit): Boolean {
            // Plain path: not a resume, no loading dialog and no native fallback.
            return showInterstitial(placement, adTag, false, false, false, onClose)
        }

        /**
         * 视频插屏广告展示方法
         */
        fun showInterstitial(placement: String?, adTag: String?,
            isResume: Boolean, showProgress: Boolean, isMergeInterNative: Boolean, onClose: (AdInfo) -> Unit = {}
        ): Boolean {
            // With isResume false, canShowInterstitial only checks enabled, isInterOnce and
            // created.
            if (!canShowInterstitial(isResume)) return false

            // Falls back to an interstitial-native ad only when both the caller and remoteConfig
            // allow merging; the fallback's result becomes the result.
            fun displayAction(): Boolean {
                val isDisplayed = advertManager.showInterstitial(placement, adTag, onClose)
                return if (isDisplayed) {
                    mPloyConfig.setReady(false)
                    true
                } else if (isMergeInterNative && advertConfig.remoteConfig.isMergeInterNative) {
                    showInterNative(placement, adTag, onClose)
                } else {
                    false
                }
            }

            // With the dialog, the method returns true whatever displayAction yields inside
            // runWithLoading.
            return if (showProgress) {
                adxLoadingDialog.runWithLoading { displayAction() }
                true
            } else {
                displayAction()
            }
        }

        /**
         * 原生广告显示
         */
        fun showNativeAd(admitRequest: AdmitRequest): Boolean {
            return if (created && enabled && advertConfig.nativeConfig.isSwitch && !adxProvider.isAdDisabled()) {
                val result = advertManager.showNative(admitRequest)
                showLogger.logEvent(instanceName, "showNative", null, result)
                result
            } else false
        }

        fun showInterAhead(placement: String? = null, adTag: String? = null,
            isMergeInterAd: Boolean = false, onClose: (AdInfo) -> Unit
        ): Boolean {
            // Shows an interstitial only when the ploy config has both the ahead mode and the
            // inter switch on.
            return if (mPloyConfig.isInterAhead() && mPloyConfig.isInterSwitch()) {
                showInterstitial(placement, adTag, false, false, false, onClose)
            } else {
                false
            }
        }

        fun showInterMerge(placement: String? = null, adTag: String? = null, showProgress: Boolean = false, onClose: (AdInfo) -> Unit): Boolean {
            // The condition is true only when isInterAhead is on and isInterSwitch is off;
            // otherwise the native fallback follows isInterMerge.
            if (mPloyConfig.isInterAhead()
                && (!mPloyConfig.isInterAhead() || !mPloyConfig.isInterSwitch())
            ) return false
            return showInterstitial(placement, adTag, false, showProgress, mPloyConfig.isInterMerge(), onClose)
        }

        /**
         * 启动广告展示方法
         */
        fun showSplashOnce(placement: String?, adTag: String?, onFinish: (Boolean) -> Unit): Boolean {
            // Gated by the ploy config's splash flag, which onAdShow clears after a splash is
            // shown.
            return if (mPloyConfig.isSplashEnabled()) showSplash(placement, adTag, onFinish)
            else false
        }

        /**
         * 启动广告展示
         */
        override fun showSplash(placement: String?, adTag: String?, onFinish: (Boolean) -> Unit): Boolean {
            // Never shows while RuntimeState reports the app in the background.
            return if (created && enabled && advertConfig.splashConfig.isSwitch && !RuntimeState.isBackground()) {
                val result = advertManager.showSplash(placement, adTag, onFinish)
                if (result) mPloyConfig.setReady(false)
                showLogger.logEvent(instanceName, "showSplash", null, result)
                result
            } else false
        }

        /**
         * 视频插屏广告缓存是否就绪。
         */
        override fun hasInterstitial(placement: String?): Boolean {
            // Unlike the show methods, this check does not look at the instance's enabled flag or
            // the provider's disabled state.
            return if (created && advertConfig.interstitialConfig.isSwitch) {
                val result = advertManager.hasInterstitial(placement)
                showLogger.logEvent(instanceName, "hasInterstitial", null, result)
                result
            } else false
        }

        /**
         * 启动广告缓存是否就绪。
         */
        override fun hasSplash(placement: String?): Boolean {
            // Needs only created; no splash switch or background check is applied.
            return if (created) {
                val result = advertManager.hasSplash(placement)
                showLogger.logEvent(instanceName, "hasSplash", null, result)
                result
            } else false
        }

        override fun equals(other: Any?): Boolean {
            return super.equals(other)
        }

        // =================== 生命周期方法 ===================

        override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent) {
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        }

        /**
         * Unless foreground returns go to the splash activity, a set ready flag triggers a splash
         * preload here, and only when RuntimeState does not yet report the background.
         */
        override fun onBecameBackground() {
            if (advertConfig.enabled && enabled) {
                advertManager.onBecameBackground()
                if (!advertConfig.remoteConfig.isOnBecameForegroundToSplash) {
                    if (mPloyConfig.isReady()) {
                        if (!RuntimeState.isBackground()) {
                            requestAd(AdReq("splash"))
                        }
                    }
                }
            }
        }

        override fun onBecameForeground() {
            advertManager.onBecameForeground()
            // The ready flag is read before it is cleared.
            val ready = mPloyConfig.isReady()
            mPloyConfig.setReady(false)
            // The ready flag was cleared above in either case, so one return to the foreground
            // uses it up.
            if (advertConfig.remoteConfig.isOnBecameForegroundToSplash && ready && !RuntimeState.isBackground()) {
                // The extra marks the launch as a return from the background for the splash
                // activity.
                mActivity.startActivity(Intent(mActivity, mSplashClass).apply {
                    putExtra("KEY_FROM_FOREGROUND", true)
                })
            } else if (ready && hasSplash() && !RuntimeState.isBackground()) {
                // The in-place splash is posted 100 ms later on the main thread and clears the
                // flag again before showing.
                handler.postDelayed({
                    mPloyConfig.setReady(false)
                    showSplash(onFinish = {})
                }, 100)
            }
        }

        /**
         * While hung up, the event is only recorded; flushHangUps replays it once initAdvert
         * succeeds.
         */
        override fun onCreate() {
            if (advertConfig.enabled && enabled) {
                if (!hangUp) {
                    lifecycleLogger.logEvent(instanceName, "onCreate", null, null)
                    advertManager.onCreate()
                    created = true
                    // Global flag: any instance's onCreate sets it, and every instance's
                    // preloadOnce checks it.
                    configReady = true
                    preloadOnce()
                } else {
                    lifecycleLogger.logEvent(instanceName, "hangUpOnCreate", null, null)
                    hangUpEvents.add("onCreate")
                }
            }
        }

        override fun onDestroy() {
            if (enabled) {
                lifecycleLogger.logEvent(instanceName, "onDestroy", null, null)
                advertManager.onDestroy()
                destroyed = true

                // Pending events are discarded so nothing recorded before destruction is replayed.
                if (hangUp) {
                    hangUpEvents.clear()
                    lifecycleLogger.logEvent(instanceName, "onDestroy-hangUp-clean", null, null)
                }
            }
            // 清理资源
            adxInstances.remove(instanceName)
            // This cleanup runs even when the instance is disabled, and it removes the map entry
            // by class name.
            instanceCache.clear()
            adListeners.clear()
            hangUpEvents.clear()
        }

        override fun onPause() {
            if (advertConfig.enabled && enabled) {
                if (!hangUp) {
                    lifecycleLogger.logEvent(instanceName, "onPause", null, null)
                    advertManager.onPause()
                } else {
                    lifecycleLogger.logEvent(instanceName, "hangUpOnPause", null, null)
                    hangUpEvents.add("onPause")
                }
            }
        }

        override fun onRestart() {
            if (advertConfig.enabled && enabled) {
                if (!hangUp) {
                    lifecycleLogger.logEvent(instanceName, "onRestart", null, null)
                    advertManager.onRestart()
                } else {
                    lifecycleLogger.logEvent(instanceName, "onRestart", null, null)
                    hangUpEvents.add("onRestart")
                }
            }
        }

        override fun onResume() {
            if (advertConfig.enabled && enabled) {
                if (!hangUp) {
                    lifecycleLogger.logEvent(instanceName, "onResume", null, null)
                    if (mPloyConfig.isInterstitialAuto()) {
                        if (advertConfig.remoteConfig.autoShowInterstitial) {
                            // Resume path: isResume makes canShowInterstitial apply the step, time
                            // and level rules, and the loading dialog is shown. This runs before
                            // advertManager.onResume.
                            showInterstitial(null, null, true, true, false)
                        }
                    }
                    advertManager.onResume()
                } else {
                    lifecycleLogger.logEvent(instanceName, "hangUpOnResume", null, null)
                    hangUpEvents.add("onResume")
                }
            }
        }

        private fun enterHangUp() {
            hangUp = true
        }

        // 重新分发挂起期间记录的生命周期事件
        private fun flushHangUps() {
            // If the provider has ads disabled, hangUp stays true and later events keep being
            // recorded. Clearing hangUp first makes the replayed calls take the forwarding branch.
            if (hangUp && !adxProvider.isAdDisabled()) {
                hangUp = false
                hangUpEvents.forEach { event ->
                    when (event) {
                        "onCreate" -> onCreate()
                        "onResume" -> onResume()
                        "onRestart" -> onRestart()
                        "onPause" -> onPause()
                        "onDestroy" -> onDestroy()
                    }
                }
            }
        }

        private fun preloadOnce() {
            // Needs both global flags and fires once per instance; it is skipped silently if the
            // provider has ads disabled.
            if (configReady && configLoaded && readyPending) {
                readyPending = false
                if (!adxProvider.isAdDisabled()) {
                    adxProvider.onAdReady()
                }
            }
        }

        private fun canShowInterstitial(isResume: Boolean): Boolean {
            // Checked for every call; only resume calls go on to the auto-show rules below.
            if (!enabled || !mPloyConfig.isInterOnce()) return false
            if (!created) return false
            if (!isResume) return true

            var result = false
            if (mPloyConfig.isInterstitialAuto()) {
                val intConfig = advertConfig.interstitialConfig
                val lastShownTime = AdMetricManager.lastShowTime(type = "interstitial")

                // Example: intStep 3 rejects the calls made while the shared count is 0, 1 and 2,
                // incrementing each time. A call at count 3 goes on to the time check.
                if (intConfig.intStep > 0 && interstitialCount < intConfig.intStep) {
                    debugLogger.logEvent(instanceName, "canShowInterstitial", null, "false:gIntStep:${interstitialCount},intStep:${intConfig.intStep}")
                    interstitialCount++
                } else {
                    // intSeconds is converted to milliseconds by multiplying by 1000.
                    val msSinceLastShow = System.currentTimeMillis() - lastShownTime
                    val remainingTime = maxOf(0L, msSinceLastShow - intConfig.intSeconds * 1000)
                    // Example: intSeconds 30 and a last show 10 s ago give 10000 < 30000, so the
                    // show is refused. A lastShownTime of 0, meaning no show was recorded, always
                    // passes.
                    if (lastShownTime != 0L && msSinceLastShow < intConfig.intSeconds * 1000) {
                        debugLogger.logEvent(instanceName, "canShowInterstitial", null, "false:auto show ins countdown:${remainingTime}s")
                    } else {

                        val completeLevel = mAdxApplication.requestCode

                        // Example: offset 5 with requestCode 3 refuses the show; a negative
                        // requestCode always does. A cached interstitial is also required.
                        if (completeLevel >= 0 && completeLevel >= intConfig.offset && hasInterstitial()) {
                            interstitialCount = 0
                            result = true
                        }
                        debugLogger.logEvent(instanceName, "canShowInterstitial", null, "$result:completeLevel:${completeLevel},offset:${intConfig.offset}")
                    }

                }


            } else {
                // When auto interstitials are off, this resume call only sets the ready flag and
                // returns false.
                mPloyConfig.setReady(true)
            }
            showLogger.logEvent(instanceName, "canShowInterstitial", null, result)
            return result
        }

        // =================== 内部类 ===================

        inner class AdEventListener(private var tag: String) : AdCallbackListener {

            /**
             * Runs on the calling thread, unlike the other callbacks. The backward index loop
             * keeps working if a listener removes itself during the loop.
             */
            override fun onAdClose(adInfo: AdInfo, isReward: Boolean) {
                if (!adxProvider.isAdDisabled() && !destroyed) {
                    adEventLogger.logEvent(instanceName, "onAdClose ", adInfo, "isReward:$isReward")
                    adxProvider.onAdClose(adInfo, isReward)
                    for (i in adListeners.size - 1 downTo 0) {
                        val listener = adListeners[i]
                        if (adInfo.adType() == listener.adType()) listener.onAdClose(adInfo, isReward)
                    }
                    // Requests a replacement ad of the closed type when reload is on.
                    if (reloadEnabled) requestAd(AdReq(adInfo.adType()))
                }
            }

            override fun onAdClick(adInfo: AdInfo) {
                // The banner flag is set before the disabled and destroyed check, so it changes
                // even when the event is otherwise dropped.
                if (adInfo.adType() == "banner") {
                    setNotificationShown(true)
                }
                if (!adxProvider.isAdDisabled() && !destroyed) {
                    adEventLogger.logEvent(instanceName, "onAdClick", adInfo, null)
                    handler.post {
                        adxProvider.onAdClick(adInfo)
                    }
                }
            }

            override fun onAdShow(adInfo: AdInfo) {
                // The once-flags are cleared before the check, so a shown interstitial or splash
                // uses them up even after destroy.
                if (adInfo.adType() == "interstitial") {
                    mPloyConfig.setReady(false)
                    mPloyConfig.setInterOnce(false)
                } else if (adInfo.adType() == "splash") {
                    mPloyConfig.setReady(false)
                    mPloyConfig.setSplashOnce(false)
                }
                if (!adxProvider.isAdDisabled() && !destroyed) {
                    adEventLogger.logEvent(instanceName, "onAdShow ", adInfo, null)
                    handler.post {
                        adxProvider.onAdShow(adInfo)
                        for (i in adListeners.size - 1 downTo 0) {
                            val listener = adListeners[i]
                            if (adInfo.adType() == listener.adType()) listener.onAdShow(adInfo)
                        }
                    }
                }
            }

            override fun onAdLoadFail(adInfo: AdInfo?, error: String?) {
                // Not gated on destroyed; a null adInfo is only ignored. The error count is looked
                // up under the key platform-adGroup.
                if (!adxProvider.isAdDisabled() && adInfo != null) {
                    val adGroup = "${adInfo.platform()}-${adInfo.adGroup()}" //当前平台广告组的错误数
                    adEventLogger.logError(instanceName, "onAdLoadFail-${AdvertHandler.registry.getErrorCount(adGroup)}", adInfo, error)
                    handler.post {
                        for (i in adListeners.size - 1 downTo 0) {
                            val listener = adListeners[i]
                            if (adInfo.adType() == listener.adType()) listener.onAdLoadFail(adInfo, error)
                        }
                    }
                }
            }

            override fun getTag(): String = tag

            override fun onAdLoad(isLoaded: Boolean, adInfo: AdInfo) {
                if (!adxProvider.isAdDisabled() && !destroyed) {
                    // Logs the listener count and the registry's filled-ad count for this type
                    // before dispatch.
                    adEventLogger.logEvent(instanceName, "onAdLoad-x", adInfo, "size:${adListeners.size} Adx -> ${AdvertHandler.registry.countFilledAds(adInfo.adType())}")
                    handler.post {
                        adxProvider.onAdLoad(adInfo, isLoaded)
                        for (i in adListeners.size - 1 downTo 0) {
                            val listener = adListeners[i]
                            if (adInfo.adType() == listener.adType()) listener.onAdLoad(isLoaded, adInfo)
                        }
                    }
                }
            }
        }

        @Keep
        inner class AdxPrivateListener : AdvertManager.AdListenerRegistry {
            override fun addAdListener(listener: AdTypeListener) {
                // Only additions are synchronized on the list.
                synchronized(adListeners) {
                    // 同 type 仅保留最新
                    for (i in adListeners.size - 1 downTo 0) {
                        // Any listener of the same type is removed first, so the newest
                        // registration replaces older ones.
                        if (listener.adType() == adListeners[i].adType()) {
                            adListeners.removeAt(i)
                        }
                    }
                    adListeners.add(listener)
                }
            }

            override fun removeAdListener(listener: AdTypeListener) {
                // Removes by equality; a listener that was already replaced is simply not found.
                adListeners.remove(listener)
            }

            override fun removeAdTypeListener(type: String) {
                // Iterating backward lets removeAt run without skipping entries.
                for (i in adListeners.size - 1 downTo 0) {
                    if (type == adListeners[i].adType()) {
                        adListeners.removeAt(i)
                    }
                }
            }
        }
    }
}
