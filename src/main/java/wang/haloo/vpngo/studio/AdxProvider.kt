/*
 * Describes what an ad-hosting activity gives the ad layer and which ad events it can receive.
 * Only adTag, getPlacement and isActivityFinishing must be implemented. The policy name, default
 * tag and default placement fall back to those, and every event callback does nothing unless
 * overridden.
 */
package wang.haloo.vpngo.studio

/**
 * The host of an AdMit.AdxInstance (an AdMitActivity): its placement and ad tag, and the ad events
 * it may react to. Events are delivered on the main thread.
 */
interface AdxProvider {
    val adTag: String

    fun getPlacement(): String

    fun isActivityFinishing(): Boolean

    /** Name of the activity's placement policy (KitPloyConfig). */
    fun ployName(): String = getPlacement()

    /** True when this host wants no ads at all. */
    fun isAdDisabled(): Boolean = false

    fun defaultAdTag(): String = adTag

    fun defaultPlacement(): String = getPlacement()

    /** Once per instance, when the config is applied and the activity is created: time to request ads. */
    fun onAdReady() {}

    fun onAdLoad(adInfo: AdInfo, isLoaded: Boolean) {}

    fun onAdShow(adInfo: AdInfo) {}

    fun onAdClose(adInfo: AdInfo, isReward: Boolean) {}

    fun onAdClick(adInfo: AdInfo) {}
}
