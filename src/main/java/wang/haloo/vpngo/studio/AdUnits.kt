/*
 * Concrete ad-unit types for each Google ad format, all built on AdInstance from the request, the
 * unit parameters and the listener. Banner units hold their AdView from the start. The two
 * rewarded units record the user's reward through the listener they hand out.
 */
package wang.haloo.vpngo.studio

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import wang.haloo.vpngo.lite.mit.config.model.AdParameter

// The Google ad units cached by GoogleHandler; the SDK ad object is kept in tag.

class InterstitialAdUnit(adReq: AdReq, parameter: AdParameter, listener: AdUnitListener) :
    AdInstance(adReq, parameter, listener)

class SplashAdUnit(adReq: AdReq, parameter: AdParameter, listener: AdUnitListener) :
    AdInstance(adReq, parameter, listener)

class NativeAdUnit(adReq: AdReq, parameter: AdParameter, listener: AdUnitListener) :
    AdInstance(adReq, parameter, listener)

/** A banner unit: its AdView is created before the load and kept as the tag. */
class BannerAdUnit(adView: AdView, adReq: AdReq, parameter: AdParameter, listener: AdUnitListener) :
    AdInstance(adReq, parameter, listener) {
    init {
        tag = adView
    }
}

class RewardVideoAdUnit(adReq: AdReq, parameter: AdParameter, listener: AdUnitListener) :
    AdInstance(adReq, parameter, listener) {
    /** The reward the user earned while this ad was shown, if any. */
    var reward: RewardItem? = null

    /**
     * Each call makes a new listener, but all of them write to this unit's reward field, so a
     * later reward replaces an earlier one.
     */
    fun rewardListener() = OnUserEarnedRewardListener { reward = it }
}

class RewardInterstitialAdUnit(adReq: AdReq, parameter: AdParameter, listener: AdUnitListener) :
    AdInstance(adReq, parameter, listener) {
    /** The reward the user earned while this ad was shown, if any. */
    var reward: RewardItem? = null

    fun rewardListener() = OnUserEarnedRewardListener { reward = it }
}
