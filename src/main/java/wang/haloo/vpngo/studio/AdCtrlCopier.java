/*
 * Copies a fixed set of ad-control settings from one AdCtrl into this subclass instance, reading
 * each through the source's getters and writing it through the inherited setters. Any property not
 * named in copyFrom keeps whatever value this instance already had.
 */
package wang.haloo.vpngo.studio;

import wang.haloo.vpngo.lite.mit.config.ctrl.ol.AdCtrl;

public final class AdCtrlCopier extends AdCtrl {
    public final void copyFrom(AdCtrl adCtrl) {
        // A null source throws NullPointerException here, before any setter runs, so a failed call
        // leaves this object unchanged.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adCtrl, "adCtrl");
        setLoadMaxOfNative(adCtrl.getLoadMaxOfNative());
        setTigerPloy(adCtrl.getTigerPloy());
        setOffCountry(adCtrl.getOffCountry());
        setTimeoutBasicSeconds(adCtrl.getTimeoutBasicSeconds());
        setTigerRibbon(adCtrl.getTigerRibbon());
        setTierModeHigh(adCtrl.getTierModeHigh());
        setTierReferOn(adCtrl.getTierReferOn());
        setTierReferOff(adCtrl.getTierReferOff());
        setTierCountry(adCtrl.getTierCountry());
        // Boolean flags are read through is-prefixed getters and the rest through get-prefixed
        // ones, yet each pair writes to the setter of the same property name.
        setSplashToInterstitial(adCtrl.isSplashToInterstitial());
        setOnBecameForegroundToInterstitial(adCtrl.isOnBecameForegroundToInterstitial());
        setOnBecameForegroundToSplash(adCtrl.isOnBecameForegroundToSplash());
        setAutoShowBanner(adCtrl.getAutoShowBanner());
        setAutoShowInterstitial(adCtrl.getAutoShowInterstitial());
        setAutoLoadBannerByHas(adCtrl.getAutoLoadBannerByHas());
        setAutoLoadNativeByHas(adCtrl.getAutoLoadNativeByHas());
        setAutoLoadInterstitialByHas(adCtrl.getAutoLoadInterstitialByHas());
        setAutoLoadSplashByHas(adCtrl.getAutoLoadSplashByHas());
        setAutoLoadRewardInterstitialByHas(adCtrl.getAutoLoadRewardInterstitialByHas());
        setAutoLoadRewardVideoByHas(adCtrl.getAutoLoadRewardVideoByHas());
        setMergeInterstitial(adCtrl.isMergeInterstitial());
        setMergeInterNative(adCtrl.isMergeInterNative());
        setBannerPlaceholder(adCtrl.isBannerPlaceholder());
        setNativePlaceholder(adCtrl.isNativePlaceholder());
        setStyleInverse(adCtrl.isStyleInverse());
        setAutoLoadByInter(adCtrl.getAutoLoadByInter());
        setMaxErrorNum(adCtrl.getMaxErrorNum());
    }
}
