/*
 * Holds settings that are not tied to one format's Ctrl: a base timeout, two named strategy
 * strings, tier number arrays, country sets, and many auto-load, auto-show and placeholder flags.
 * Every member is a private field with a final getter and setter, with no validation or copying.
 * Getters hand back the stored array or set itself, so a caller that edits it changes this config
 * for every other reader. A setter given null stores null in place of the non-null default.
 */
package wang.haloo.vpngo.lite.mit.config.ctrl.ol;

import androidx.annotation.Keep;

import java.util.Set;


@Keep
public class AdCtrl {
    /**
     * Defaults to 3; the setter stores any value, with no lower bound.
     */
    private int timeoutBasicSeconds = 3;
    /**
     * Both strategy names start as the literal strings shown and are returned unchanged; nothing
     * in this class checks them against a set of allowed values.
     */
    private String tigerPloy = "UN_ECPM";
    private String tigerRibbon = "RoundRobinRule";
    /**
     * Defaults to 1; the setter also accepts zero or negative values.
     */
    private int loadMaxOfNative = 1;
    /**
     * Each object gets its own new array from this initializer, so editing one config's array
     * through the getter does not touch another config's defaults.
     */
    private int[] tierModeHigh = new int[] {1, 2};
    /**
     * tierReferOn and tierReferOff start with equal contents but are separate arrays, so writing
     * into one leaves the other as it was.
     */
    private int[] tierReferOn = new int[] {1, 2, 3};
    private int[] tierReferOff = new int[] {1, 2, 3};
    /**
     * Each instance gets its own mutable sets.
     */
    private Set<String> offCountry = new java.util.LinkedHashSet<>(java.util.Collections.singletonList("CN"));
    /**
     * Starts empty, unlike offCountry, which starts with one entry; LinkedHashSet keeps insertion
     * order and drops duplicate codes.
     */
    private Set<String> tierCountry = new java.util.LinkedHashSet<>();
    /**
     * Flags declared without an initializer default to false.
     */
    private boolean autoLoadByInter;
    private boolean autoLoadSplashByHas;
    private boolean autoLoadInterstitialByHas;
    private boolean autoLoadRewardVideoByHas;
    private boolean autoLoadRewardInterstitialByHas;
    private boolean autoLoadBannerByHas;
    private boolean autoLoadNativeByHas;
    private boolean autoShowBanner;
    private boolean autoShowInterstitial;
    private boolean isSplashToInterstitial;
    /**
     * From here to isStyleInverse, every flag starts true except
     * isOnBecameForegroundToInterstitial, which defaults to false.
     */
    private boolean isOnBecameForegroundToSplash = true;
    private boolean isOnBecameForegroundToInterstitial;
    private boolean isMergeInterstitial = true;
    private boolean isMergeInterNative = true;
    private boolean isBannerPlaceholder = true;
    private boolean isNativePlaceholder = true;
    private boolean isStyleInverse = true;
    /**
     * Defaults to 2 and is stored without a range check.
     */
    private int maxErrorNum = 2;

    public final int getLoadMaxOfNative() {
        return loadMaxOfNative;
    }

    public final void setLoadMaxOfNative(int loadMaxOfNative) {
        this.loadMaxOfNative = loadMaxOfNative;
    }

    /**
     * Returns the live set, not a copy; adding or removing a code through it changes this config
     * directly.
     */
    public final Set<String> getOffCountry() {
        return offCountry;
    }

    /**
     * Stores the given set by reference, so later edits by the caller show up here; null is stored
     * as is.
     */
    public final void setOffCountry(Set<String> offCountry) {
        this.offCountry = offCountry;
    }

    public final Set<String> getTierCountry() {
        return tierCountry;
    }

    public final void setTierCountry(Set<String> tierCountry) {
        this.tierCountry = tierCountry;
    }

    /**
     * Returns the stored array itself; writes into it change the config.
     */
    public final int[] getTierModeHigh() {
        return tierModeHigh;
    }

    public final void setTierModeHigh(int[] tierModeHigh) {
        this.tierModeHigh = tierModeHigh;
    }

    public final int[] getTierReferOff() {
        return tierReferOff;
    }

    public final void setTierReferOff(int[] tierReferOff) {
        this.tierReferOff = tierReferOff;
    }

    public final int[] getTierReferOn() {
        return tierReferOn;
    }

    public final void setTierReferOn(int[] tierReferOn) {
        this.tierReferOn = tierReferOn;
    }

    public final String getTigerPloy() {
        return tigerPloy;
    }

    public final void setTigerPloy(String tigerPloy) {
        this.tigerPloy = tigerPloy;
    }

    public final String getTigerRibbon() {
        return tigerRibbon;
    }

    public final void setTigerRibbon(String tigerRibbon) {
        this.tigerRibbon = tigerRibbon;
    }

    public final int getTimeoutBasicSeconds() {
        return timeoutBasicSeconds;
    }

    public final void setTimeoutBasicSeconds(int timeoutBasicSeconds) {
        this.timeoutBasicSeconds = timeoutBasicSeconds;
    }

    public final boolean getAutoLoadBannerByHas() {
        return autoLoadBannerByHas;
    }

    public final void setAutoLoadBannerByHas(boolean autoLoadBannerByHas) {
        this.autoLoadBannerByHas = autoLoadBannerByHas;
    }

    public final boolean getAutoLoadByInter() {
        return autoLoadByInter;
    }

    public final void setAutoLoadByInter(boolean autoLoadByInter) {
        this.autoLoadByInter = autoLoadByInter;
    }

    public final boolean getAutoLoadInterstitialByHas() {
        return autoLoadInterstitialByHas;
    }

    public final void setAutoLoadInterstitialByHas(boolean autoLoadInterstitialByHas) {
        this.autoLoadInterstitialByHas = autoLoadInterstitialByHas;
    }

    public final boolean getAutoLoadNativeByHas() {
        return autoLoadNativeByHas;
    }

    public final void setAutoLoadNativeByHas(boolean autoLoadNativeByHas) {
        this.autoLoadNativeByHas = autoLoadNativeByHas;
    }

    public final boolean getAutoLoadRewardInterstitialByHas() {
        return autoLoadRewardInterstitialByHas;
    }

    public final void setAutoLoadRewardInterstitialByHas(boolean autoLoadRewardInterstitialByHas) {
        this.autoLoadRewardInterstitialByHas = autoLoadRewardInterstitialByHas;
    }

    public final boolean getAutoLoadRewardVideoByHas() {
        return autoLoadRewardVideoByHas;
    }

    public final void setAutoLoadRewardVideoByHas(boolean autoLoadRewardVideoByHas) {
        this.autoLoadRewardVideoByHas = autoLoadRewardVideoByHas;
    }

    public final boolean getAutoLoadSplashByHas() {
        return autoLoadSplashByHas;
    }

    public final void setAutoLoadSplashByHas(boolean autoLoadSplashByHas) {
        this.autoLoadSplashByHas = autoLoadSplashByHas;
    }

    public final boolean getAutoShowBanner() {
        return autoShowBanner;
    }

    public final void setAutoShowBanner(boolean autoShowBanner) {
        this.autoShowBanner = autoShowBanner;
    }

    public final boolean getAutoShowInterstitial() {
        return autoShowInterstitial;
    }

    public final void setAutoShowInterstitial(boolean autoShowInterstitial) {
        this.autoShowInterstitial = autoShowInterstitial;
    }

    public final int getMaxErrorNum() {
        return maxErrorNum;
    }

    public final void setMaxErrorNum(int maxErrorNum) {
        this.maxErrorNum = maxErrorNum;
    }

    /**
     * For the is-prefixed flags the getter keeps the prefix while the setter drops it, as in
     * isBannerPlaceholder and setBannerPlaceholder.
     */
    public final boolean isBannerPlaceholder() {
        return isBannerPlaceholder;
    }

    public final void setBannerPlaceholder(boolean isBannerPlaceholder) {
        this.isBannerPlaceholder = isBannerPlaceholder;
    }

    public final boolean isNativePlaceholder() {
        return isNativePlaceholder;
    }

    public final void setNativePlaceholder(boolean isNativePlaceholder) {
        this.isNativePlaceholder = isNativePlaceholder;
    }

    public final boolean isOnBecameForegroundToInterstitial() {
        return isOnBecameForegroundToInterstitial;
    }

    public final void setOnBecameForegroundToInterstitial(boolean isOnBecameForegroundToInterstitial) {
        this.isOnBecameForegroundToInterstitial = isOnBecameForegroundToInterstitial;
    }

    public final boolean isOnBecameForegroundToSplash() {
        return isOnBecameForegroundToSplash;
    }

    public final void setOnBecameForegroundToSplash(boolean isOnBecameForegroundToSplash) {
        this.isOnBecameForegroundToSplash = isOnBecameForegroundToSplash;
    }

    public final boolean isSplashToInterstitial() {
        return isSplashToInterstitial;
    }

    public final void setSplashToInterstitial(boolean isSplashToInterstitial) {
        this.isSplashToInterstitial = isSplashToInterstitial;
    }

    public final boolean isMergeInterstitial() {
        return isMergeInterstitial;
    }

    public final void setMergeInterstitial(boolean isMergeInterstitial) {
        this.isMergeInterstitial = isMergeInterstitial;
    }

    public final boolean isMergeInterNative() {
        return isMergeInterNative;
    }

    public final void setMergeInterNative(boolean isMergeInterNative) {
        this.isMergeInterNative = isMergeInterNative;
    }

    public final boolean isStyleInverse() {
        return isStyleInverse;
    }

    public final void setStyleInverse(boolean isStyleInverse) {
        this.isStyleInverse = isStyleInverse;
    }
}
