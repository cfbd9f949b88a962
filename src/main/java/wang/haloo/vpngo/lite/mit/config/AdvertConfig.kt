/*
 * Central ad settings: per-type switches and limits, registered platforms with their ad
 * parameters, and remote override strings. registerPlatform copies each platform's parameters into
 * allParameters, and the lookup methods read that list for an AdReq. Most switch checks compute a
 * fallback first. In debug mode, a matching remoteOverrides entry replaces that fallback, and "ON"
 * counts as true. Callers normally share the companion's single instance.
 */
package wang.haloo.vpngo.lite.mit.config

import android.content.Context
import java.util.concurrent.atomic.AtomicInteger
import wang.haloo.vpngo.lite.mit.config.model.AdParameter
import wang.haloo.vpngo.lite.mit.metric.AdMetricManager
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.lite.toolkit.usecase.ISetupInitializer
import wang.haloo.vpngo.studio.AdCtrlCopier
import wang.haloo.vpngo.studio.AdReq
import wang.haloo.vpngo.studio.AdSlot
import wang.haloo.vpngo.studio.AdvertItem
import wang.haloo.vpngo.studio.AdmobConfig
import wang.haloo.vpngo.studio.BannerConfig
import wang.haloo.vpngo.studio.InterstitialConfig
import wang.haloo.vpngo.studio.IronSourceConfig
import wang.haloo.vpngo.studio.MaxConfig
import wang.haloo.vpngo.studio.NativeConfig
import wang.haloo.vpngo.studio.RewardInterstitialConfig
import wang.haloo.vpngo.studio.RewardVideoConfig
import wang.haloo.vpngo.studio.SplashConfig

class AdvertConfig {
    /**
     * Keyed by type names such as "splash". The typed getters, isAdTypeEnabled and the getMax
     * methods look up here, so an unknown type reads as switched off or gets the default.
     */
    val adControls = mapOf(
        "banner" to BannerConfig("default"),
        "interstitial" to InterstitialConfig("default"),
        "splash" to SplashConfig("default"),
        "native" to NativeConfig("default"),
        "reward_interstitial" to RewardInterstitialConfig("default"),
        "reward_video" to RewardVideoConfig("default")
    )

    var remoteConfig = AdCtrlCopier()

    val platformConfigs = mutableMapOf<String, AdvertItem>()
    val allParameters = mutableListOf<AdParameter>()
    /**
     * Keys take forms such as "switch.<adType>.<placement>" or "style.native.<placement>". They
     * are consulted only in debug mode.
     */
    var remoteOverrides = mutableMapOf<String, String>()

    var enabled = true

    val isEcpmMode
        get() = Configs.getOrCreate(ISetupInitializer.getApplication()).isDebugMode && "ECPM" == remoteConfig.tigerPloy

    val bannerConfig
        get() = adControls["banner"] as BannerConfig

    val interstitialConfig
        get() = adControls["interstitial"] as InterstitialConfig

    val nativeConfig
        get() = adControls["native"] as NativeConfig

    val rewardInterstitialConfig
        get() = adControls["reward_interstitial"] as RewardInterstitialConfig

    val rewardVideoConfig
        get() = adControls["reward_video"] as RewardVideoConfig

    val splashConfig
        get() = adControls["splash"] as SplashConfig

    /**
     * This and the next two getters throw when nothing has been registered under that key.
     */
    val adMobConfig
        get() = platformConfigs["adMob"] as AdmobConfig

    val ironSourceConfig
        get() = platformConfigs["ironSource"] as IronSourceConfig

    val maxConfig
        get() = platformConfigs["max"] as MaxConfig

    var autoRefresh = true
    var retentionDays = 365
    var configVersion = 10101
    var metricsEnabled = true
    var initialized = false
    var countryCode = ""
    var allowAllCountries = false

    /** Ads stop when the app's version code is below a positive minVersion. */
    var minVersion = 0
    /** Ads stop once the install is older than a positive adDays. */
    var adDays = 0
    var onlineFlag = false
    var adPolicyFlag = false
    var channel = ""

    /** In debug mode the minVersion and adDays limits don't apply. */
    fun isLimitIgnored(context: Context) = Configs.getOrCreate(context).isDebugMode

    /**
     * Example: the default is true and the override is "OFF", so the result is false in debug
     * mode. Any string other than "ON" counts as off. Outside debug mode the default stands. The
     * type must also pass isAdTypeEnabled.
     */
    fun isPlacementEnabled(adType: String, placement: String, defaultValue: (String, String) -> Boolean) =
        defaultValue(adType, placement).let {
            if (Configs.getOrCreate(ISetupInitializer.getApplication()).isDebugMode) {
                remoteOverrides["switch.$adType.$placement"]?.let { s -> "ON" == s } ?: it
            } else it
        } && isAdTypeEnabled(adType)

    /**
     * Always false outside debug mode. With maxLoadCounter 3 and three splash loads counted, the
     * result is false. A counter of 0 or less means no cap.
     */
    fun shouldShowSplash(placement: String, fallback: Boolean) =
        Configs.getOrCreate(ISetupInitializer.getApplication()).isDebugMode &&
                (remoteOverrides["switch.to.splash.$placement"]?.let { "ON" == it } ?: fallback) &&
                isAdTypeEnabled("splash") &&
                (if (splashConfig.maxLoadCounter > 0)
                    splashConfig.maxLoadCounter > AdMetricManager.loadCount(type = "splash") else true)

    /**
     * Requires the global flag, a current country not in offCountry (unless allowAllCountries),
     * and the type's own switch.
     */
    fun isAdTypeEnabled(type: String) =
        this.enabled &&
                (allowAllCountries || !remoteConfig.offCountry.contains(Configs.getOrCreate(ISetupInitializer.getApplication()).currentCountry)) &&
                adControls[type]?.isSwitch == true

    /**
     * Weights are scaled in place. A parameter weight of 5 under an item weight of 2 becomes 10.
     * Registering the same item again scales again and appends duplicates.
     */
    fun registerPlatform(group: String, appConfig: AdvertItem) {
        this.platformConfigs[group] = appConfig
        appConfig.parameters.forEach { parameter ->
            parameter.weight *= appConfig.weight
            this.allParameters += parameter
        }
    }

    fun forEachPlatform(function: (AdvertItem) -> Unit) {
        this.platformConfigs.values.forEach(function)
    }

    // Round-robin counters per "tier-adTag-type" key
    val rotationCounters = mutableMapOf<String, Any>()

    /**
     * Ascending tier, and within one tier descending weight.
     */
    fun getSortedParameters(adReq: AdReq): List<AdParameter> =
        this.allParameters.filter { param ->
            adReq.adTag == param.adTag && adReq.type == param.type
        }.sortedWith(Comparator { a, b ->
            if (a.tier == b.tier) b.weight - a.weight else a.tier - b.tier
        })

    /**
     * Only tiers listed in tierReferOn (debug) or tierReferOff count. Each tier yields one
     * parameter, chosen by weight, at random, or by rotation. Example rotation: three params with
     * the counter at 4 gives index 1. The result is ordered by tier.
     */
    fun selectParameters(adReq: AdReq) =
        (this.allParameters.filter { param ->
            adReq.adTag == param.adTag && adReq.type == param.type &&
                    (if (Configs.getOrCreate(ISetupInitializer.getApplication()).isDebugMode)
                        param.tier in remoteConfig.tierReferOn
                    else param.tier in remoteConfig.tierReferOff)
        }.groupBy { param -> param.tier }.map { (tier, params) ->
            if (params.size > 1) when (remoteConfig.tigerRibbon) {
                "WeightRule" -> pickWeighted(params)
                "RandomRule" -> params.random()
                else -> params[rotationCounters.getOrPut("${tier}-${adReq.adTag}-${adReq.type}") { AtomicInteger(0) }
                    .let { (it as AtomicInteger).getAndIncrement() } % params.size]
            } else params.first()
        }).sortedWith(TierComparator())

    fun getMaxFill(type: String) = adControls[type]?.maxFill ?: -1

    fun getMaxLoadCounter(type: String) = adControls[type]?.maxLoadCounter ?: 0

    /**
     * A non-numeric override makes toInt throw.
     */
    fun getNativeStyle(placement: String, style: Int) = (if (Configs.getOrCreate(ISetupInitializer.getApplication()).isDebugMode) remoteOverrides["style.native.$placement"]?.toInt() ?: style else style)

    fun getReshowCoolSeconds(type: String) = adControls[type]?.reshowCoolSeconds ?: 0

    fun isInterAhead(placement: String, fallback: Boolean) = if (Configs.getOrCreate(ISetupInitializer.getApplication()).isDebugMode) (remoteOverrides["switch.inter.ahead.$placement"]?.let { flag -> "ON" == flag } ?: fallback) else fallback

    fun isInterMerge(placement: String, fallback: Boolean) = if (Configs.getOrCreate(ISetupInitializer.getApplication()).isDebugMode) (remoteOverrides["switch.inter.merge.$placement"]?.let { flag -> "ON" == flag } ?: fallback) else fallback

    /**
     * An override of "ON" wins, any other string means off, and absence falls back.
     */
    fun isInterOnce(placement: String, fallback: Boolean) = (if (Configs.getOrCreate(ISetupInitializer.getApplication()).isDebugMode) "ON" == (remoteOverrides["switch.inter.once.$placement"] ?: if (fallback) "ON" else "OFF") else fallback)

    /**
     * defaultValue is invoked even when an override exists.
     */
    fun isSwitchOn(subKey: String, defaultValue: () -> Boolean) =
        defaultValue().let { value ->
            if (Configs.getOrCreate(ISetupInitializer.getApplication()).isDebugMode) "ON" == (remoteOverrides["switch.$subKey"] ?: if (value) "ON" else "OFF") else value
        }

    fun onStart() { }

    companion object {
        /**
         * Shared instance; its registered platforms and parameters persist until cleared.
         */
        val instance = AdvertConfig()

        fun createIronSourceConfig(ironsourceKey: String) =
            IronSourceConfig(ironsourceKey)

        fun createAdMobConfig() =
            AdmobConfig()

        fun createMaxConfig() =
            MaxConfig()

        // Weighted random pick, accumulating weights from the end of the list
        fun <T : AdSlot> pickWeighted(parameters: List<T>): T {
            if (parameters.isEmpty()) {
                throw NullPointerException()
            }
            if (parameters.size == 1) {
                return parameters.first()
            }
            val validOpts = parameters.toMutableList()
            val valuableOpts = validOpts.filter { it.weight() > 0 }
            val sum = valuableOpts.map { it.weight() }.sum()
            // point lies in [0, sum). Example: weights [2, 3], sum 5, point 4. The last option
            // brings the total to 3, which is not above 4. The first then brings it to 5, so the
            // first option is returned.
            val point = (sum * Math.random()).toInt()
            var accumulated = 0
            for (i in validOpts.size downTo 1) {
                val option = validOpts[i - 1]
                accumulated += option.weight()
                if (point < accumulated) {
                    return option
                }
            }
            // Reached when no weight is positive: sum and point are then 0, and no option passes.
            throw NullPointerException()
        }
    }

    /**
     * platformConfigs and rotationCounters keep their entries.
     */
    fun clearParameters() { this.allParameters.clear() }

}
