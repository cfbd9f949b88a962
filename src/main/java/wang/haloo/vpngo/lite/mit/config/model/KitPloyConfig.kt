/*
 * Holds the ad switches of one placement as one bit set per ad format, plus three plain booleans.
 * Each query reads the relevant bit from its own format's field and passes it to
 * AdvertConfig.instance together with the placement, which returns the final answer;
 * isInterstitialAuto alone is answered locally. The setters change one bit at a time through
 * withBit and leave the other bits as they were.
 */
package wang.haloo.vpngo.lite.mit.config.model

import wang.haloo.vpngo.lite.mit.config.AdvertConfig
import wang.haloo.vpngo.lite.toolkit.usecase.ISetupInitializer
import wang.haloo.vpngo.lite.toolkit.config.Configs

/**
 * Defaults: interstitialFlags is 33 (bit 0 INTERSTITIAL and bit 5 INTER_ONCE), splashFlags is 3
 * (SPLASH and SPLASH_ONCE), and nativeFlags and bannerFlags are 1.
 */
class KitPloyConfig(
    val placement: String,
    var interstitialFlags: Int = (1 shl 5) or (1 shl 0),
    var splashFlags: Int = (1 shl 1) or (1 shl 0),
    var nativeFlags: Int = (1 shl 0),
    var bannerFlags: Int = (1 shl 0)
) {
    /**
     * All three start true and are read and written only through their own getters and setters; no
     * AdvertConfig query in this class uses them.
     */
    private var enabled = true
    private var switchOn = true
    private var ready = true

    /**
     * The placement parameter shadows the property, so the check is for the caller's placement.
     * The lambda answers for whatever type AdvertConfig hands it, using bit 0 of that format's
     * field, and returns true for any other type.
     */
    fun isAdPlacementAble(type: String, placement: String): Boolean =
        AdvertConfig.instance.isPlacementEnabled(type, placement) { adType, _ ->
            when (adType) {
                "banner" -> bannerFlags.isBitSet(BANNER)
                "native" -> nativeFlags.isBitSet(NATIVE)
                "splash" -> splashFlags.isBitSet(SPLASH)
                "interstitial" -> interstitialFlags.isBitSet(INTERSTITIAL)
                else -> true
            }
        }

    fun isSplashEnabled() =
        AdvertConfig.instance.shouldShowSplash(placement, splashFlags.isBitSet(SPLASH_ONCE))

    /**
     * The lambda ignores its arguments and always answers from bit 0 of bannerFlags; isInterSwitch
     * and isNativeSwitch do the same with their own fields.
     */
    fun isBannerSwitch() =
        AdvertConfig.instance.isPlacementEnabled(
            "banner",
            placement
        ) { _, _ -> bannerFlags.isBitSet(BANNER) }

    /**
     * Bit 4 counts only after the app has launched, and a set bit 1 (INTERSTITIAL_AUTO) makes this
     * false whatever AdvertConfig returns.
     */
    fun isInterAhead() =
        AdvertConfig.instance.isInterAhead(
            placement, Configs.getOrCreate(ISetupInitializer.getApplication()).isLaunched()
                    && interstitialFlags.isBitSet(INTER_AHEAD)
        ) && !isInterstitialAuto()

    fun isInterOnce() =
        AdvertConfig.instance
            .isInterOnce(placement, interstitialFlags.isBitSet(INTER_ONCE))

    fun isInterSwitch() =
        AdvertConfig.instance.isPlacementEnabled(
            "interstitial",
            placement
        ) { _, _ -> interstitialFlags.isBitSet(INTERSTITIAL) }

    fun isNativeSwitch() =
        AdvertConfig.instance.isPlacementEnabled(
            "native",
            placement
        ) { _, _ -> nativeFlags.isBitSet(NATIVE) }

    /**
     * Answered without AdvertConfig; with the default interstitialFlags of 33, bit 1 is clear, so
     * this is false.
     */
    fun isInterstitialAuto() = interstitialFlags.isBitSet(INTERSTITIAL_AUTO)

    /**
     * Bit 6 is clear in the default flags, so false is passed unless setInterMerge(true) was
     * called.
     */
    fun isInterMerge() = AdvertConfig.instance
        .isInterMerge(placement, interstitialFlags.isBitSet(INTER_MERGE))

    fun isReady() = ready

    fun isEnabled() = enabled

    fun isSwitchOn() = switchOn

    fun setSwitchOn(on: Boolean) {
        switchOn = on
    }

    /**
     * For example, setSplashOnce(false) on the default 3 clears bit 1 and leaves 1.
     */
    fun setSplashOnce(on: Boolean) {
        splashFlags = splashFlags.withBit(on, SPLASH_ONCE)
    }

    fun setBannerBase(on: Boolean) {
        bannerFlags = bannerFlags.withBit(on, BANNER)
    }

    fun setInterAhead(on: Boolean) {
        interstitialFlags = interstitialFlags.withBit(on, INTER_AHEAD)
    }

    fun setInterOnce(on: Boolean) {
        interstitialFlags = interstitialFlags.withBit(on, INTER_ONCE)
    }

    fun setInterstitialBase(on: Boolean) {
        interstitialFlags = interstitialFlags.withBit(on, INTERSTITIAL)
    }

    fun setInterMerge(on: Boolean) {
        interstitialFlags = interstitialFlags.withBit(on, INTER_MERGE)
    }

    fun setNativeBase(on: Boolean) {
        nativeFlags = nativeFlags.withBit(on, NATIVE)
    }

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * BANNER, NATIVE, INTERSTITIAL and SPLASH all name bit 0, and SPLASH_ONCE and INTERSTITIAL_AUTO
     * name bit 1; each is read from its own flags field.
     */
    companion object {
        const val BANNER = 0
        const val NATIVE = 0
        const val INTERSTITIAL = 0
        const val SPLASH = 0
        const val SPLASH_ONCE = 1
        const val INTERSTITIAL_AUTO = 1
        const val INTER_AHEAD = 4
        const val INTER_ONCE = 5
        const val INTER_MERGE = 6

        // True when the given bit of the flag set is on
        private fun Int.isBitSet(bit: Int) = (this and (1 shl bit)) > 0

        // Returns the flag set with the given bit switched on or off
        private fun Int.withBit(on: Boolean, bit: Int) =
            if (on) (1 shl bit) or this else (1 shl bit).inv() and this
    }
}
