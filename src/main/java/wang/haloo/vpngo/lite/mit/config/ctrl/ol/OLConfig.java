/*
 * Holds app-wide switches and values, one AdCtrl for cross-format settings, one control object per
 * ad format, and a list of AdPlatform entries. Each AdPlatform carries its own per-format controls
 * and a list of Placement entries, so the tree runs OLConfig, then AdPlatform, then Placement.
 * Every reference field starts non-null from its initializer, and all accessors are final plain
 * reads and writes with no validation, copying or null checks.
 */
package wang.haloo.vpngo.lite.mit.config.ctrl.ol;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Keep
public final class OLConfig {
    /**
     * version, minVersion and upgradeVersion are plain ints with the defaults 100, 0 and 10101;
     * nothing here compares them.
     */
    private int version = 100;
    private int minVersion;
    private int upgradeVersion = 10101;
    private boolean isAnalytics = true;
    /**
     * Defaults to 30 and is stored without a range check.
     */
    private int adDays = 30;
    /**
     * This top-level isSwitch is separate from the one in Ctrl and the one in each AdPlatform;
     * setting one does not change the others.
     */
    private boolean isSwitch = true;
    /**
     * Insertion-ordered map; a later put with an existing key replaces the value but keeps the
     * key's original position.
     */
    private Map<String, String> parameters = new LinkedHashMap<>();
    /**
     * Starts as an empty array rather than null, so its length can be read without a null check
     * until setBackCtrl stores null.
     */
    private int[] backCtrl = new int[0];
    /**
     * Six default values; the getter returns this array itself, so writes through it change the
     * config.
     */
    private int[] connectCtrlRate = new int[] {30, 90, 100, 90, 90, 90};
    private boolean referrersSwitch = true;
    /**
     * Insertion-ordered set that ignores duplicate keys; empty by default.
     */
    private Set<String> referrerKeys = new LinkedHashSet<>();
    /**
     * The theme fields default to the strings light and green and are not checked against any
     * fixed list.
     */
    private String themeMode = "light";
    private String themeColor = "green";
    private boolean isAdxProxySwitch;
    /**
     * Each control object is created along with the config, so these getters return null only
     * after a setter has stored null; they are distinct from the controls inside each AdPlatform.
     */
    private AdCtrl commonCtrl = new AdCtrl();
    private BannerCtrl bannerCtrl = new BannerCtrl();
    private NativeCtrl nativeCtrl = new NativeCtrl();
    private InterstitialCtrl interstitialCtrl = new InterstitialCtrl();
    private RewardVideoCtrl rewardVideoCtrl = new RewardVideoCtrl();
    private RewardInterstitialCtrl rewardInterstitialCtrl = new RewardInterstitialCtrl();
    private SplashCtrl splashCtrl = new SplashCtrl();
    /**
     * Starts empty, meaning there are no AdPlatform entries until the list is filled or replaced.
     */
    private List<AdPlatform> ads = new ArrayList<>();

    public final int getAdDays() {
        return this.adDays;
    }

    /**
     * Returns the live list; adding an AdPlatform through it changes this config.
     */
    public final List<AdPlatform> getAds() {
        return this.ads;
    }

    public final int[] getBackCtrl() {
        return this.backCtrl;
    }

    public final BannerCtrl getBannerCtrl() {
        return this.bannerCtrl;
    }

    public final AdCtrl getCommonCtrl() {
        return this.commonCtrl;
    }

    public final int[] getConnectCtrlRate() {
        return this.connectCtrlRate;
    }

    public final InterstitialCtrl getInterstitialCtrl() {
        return this.interstitialCtrl;
    }

    public final int getMinVersion() {
        return this.minVersion;
    }

    public final NativeCtrl getNativeCtrl() {
        return this.nativeCtrl;
    }

    /**
     * Returns the live map rather than a copy.
     */
    public final Map<String, String> getParameters() {
        return this.parameters;
    }

    public final Set<String> getReferrerKeys() {
        return this.referrerKeys;
    }

    public final boolean getReferrersSwitch() {
        return this.referrersSwitch;
    }

    public final RewardInterstitialCtrl getRewardInterstitialCtrl() {
        return this.rewardInterstitialCtrl;
    }

    public final RewardVideoCtrl getRewardVideoCtrl() {
        return this.rewardVideoCtrl;
    }

    public final SplashCtrl getSplashCtrl() {
        return this.splashCtrl;
    }

    public final String getThemeColor() {
        return this.themeColor;
    }

    public final String getThemeMode() {
        return this.themeMode;
    }

    public final int getUpgradeVersion() {
        return this.upgradeVersion;
    }

    public final int getVersion() {
        return this.version;
    }

    public final boolean isAdxProxySwitch() {
        return this.isAdxProxySwitch;
    }

    public final boolean isAnalytics() {
        return this.isAnalytics;
    }

    public final boolean isSwitch() {
        return this.isSwitch;
    }

    public final void setAdDays(int adDays) {
        this.adDays = adDays;
    }

    /**
     * Stores the caller's list by reference; null replaces the empty default.
     */
    public final void setAds(List<AdPlatform> ads) {
        this.ads = ads;
    }

    public final void setAdxProxySwitch(boolean isAdxProxySwitch) {
        this.isAdxProxySwitch = isAdxProxySwitch;
    }

    public final void setAnalytics(boolean isAnalytics) {
        this.isAnalytics = isAnalytics;
    }

    public final void setBackCtrl(int[] backCtrl) {
        this.backCtrl = backCtrl;
    }

    public final void setBannerCtrl(BannerCtrl bannerCtrl) {
        this.bannerCtrl = bannerCtrl;
    }

    /**
     * The parameter name differs from the field name, but the value goes to commonCtrl.
     */
    public final void setCommonCtrl(AdCtrl adCtrl) {
        this.commonCtrl = adCtrl;
    }

    public final void setConnectCtrlRate(int[] connectCtrlRate) {
        this.connectCtrlRate = connectCtrlRate;
    }

    public final void setInterstitialCtrl(InterstitialCtrl interstitialCtrl) {
        this.interstitialCtrl = interstitialCtrl;
    }

    public final void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public final void setNativeCtrl(NativeCtrl nativeCtrl) {
        this.nativeCtrl = nativeCtrl;
    }

    public final void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public final void setReferrerKeys(Set<String> referrerKeys) {
        this.referrerKeys = referrerKeys;
    }

    public final void setReferrersSwitch(boolean referrersSwitch) {
        this.referrersSwitch = referrersSwitch;
    }

    public final void setRewardInterstitialCtrl(RewardInterstitialCtrl rewardInterstitialCtrl) {
        this.rewardInterstitialCtrl = rewardInterstitialCtrl;
    }

    public final void setRewardVideoCtrl(RewardVideoCtrl rewardVideoCtrl) {
        this.rewardVideoCtrl = rewardVideoCtrl;
    }

    public final void setSplashCtrl(SplashCtrl splashCtrl) {
        this.splashCtrl = splashCtrl;
    }

    public final void setSwitch(boolean isSwitch) {
        this.isSwitch = isSwitch;
    }

    public final void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public final void setThemeMode(String themeMode) {
        this.themeMode = themeMode;
    }

    public final void setUpgradeVersion(int upgradeVersion) {
        this.upgradeVersion = upgradeVersion;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    /**
     * One platform entry: a switch, an app key, a group name, a weight, its own set of the six
     * per-format controls, and a list of Placement units. Its control objects are separate from
     * the top-level ones in OLConfig, so changing one does not change the other.
     */
    @Keep
    public static final class AdPlatform {
        /**
         * Defaults are enabled, an empty appKey and group, and weight 1; none are validated, so
         * weight may be set to 0 or a negative value.
         */
        private boolean isSwitch = true;
        private String appKey = "";
        private String group = "";
        private int weight = 1;
        /**
         * Each AdPlatform gets fresh control instances, so two platforms share a control object
         * only if a setter puts the same one into both.
         */
        private BannerCtrl bannerCtrl = new BannerCtrl();
        private NativeCtrl nativeCtrl = new NativeCtrl();
        private InterstitialCtrl interstitialCtrl = new InterstitialCtrl();
        private RewardVideoCtrl rewardVideoCtrl = new RewardVideoCtrl();
        private RewardInterstitialCtrl rewardInterstitialCtrl = new RewardInterstitialCtrl();
        private SplashCtrl splashCtrl = new SplashCtrl();
        /**
         * Starts empty; getUnits returns this list itself, so additions made through it are kept.
         */
        private List<Placement> units = new ArrayList<>();

        public final String getAppKey() {
            return this.appKey;
        }

        public final BannerCtrl getBannerCtrl() {
            return this.bannerCtrl;
        }

        public final String getGroup() {
            return this.group;
        }

        public final InterstitialCtrl getInterstitialCtrl() {
            return this.interstitialCtrl;
        }

        public final NativeCtrl getNativeCtrl() {
            return this.nativeCtrl;
        }

        public final RewardInterstitialCtrl getRewardInterstitialCtrl() {
            return this.rewardInterstitialCtrl;
        }

        public final RewardVideoCtrl getRewardVideoCtrl() {
            return this.rewardVideoCtrl;
        }

        public final SplashCtrl getSplashCtrl() {
            return this.splashCtrl;
        }

        public final List<Placement> getUnits() {
            return this.units;
        }

        public final int getWeight() {
            return this.weight;
        }

        public final boolean isSwitch() {
            return this.isSwitch;
        }

        public final void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public final void setBannerCtrl(BannerCtrl bannerCtrl) {
            this.bannerCtrl = bannerCtrl;
        }

        public final void setGroup(String group) {
            this.group = group;
        }

        public final void setInterstitialCtrl(InterstitialCtrl interstitialCtrl) {
            this.interstitialCtrl = interstitialCtrl;
        }

        public final void setNativeCtrl(NativeCtrl nativeCtrl) {
            this.nativeCtrl = nativeCtrl;
        }

        public final void setRewardInterstitialCtrl(RewardInterstitialCtrl rewardInterstitialCtrl) {
            this.rewardInterstitialCtrl = rewardInterstitialCtrl;
        }

        public final void setRewardVideoCtrl(RewardVideoCtrl rewardVideoCtrl) {
            this.rewardVideoCtrl = rewardVideoCtrl;
        }

        public final void setSplashCtrl(SplashCtrl splashCtrl) {
            this.splashCtrl = splashCtrl;
        }

        public final void setSwitch(boolean isSwitch) {
            this.isSwitch = isSwitch;
        }

        public final void setUnits(List<Placement> units) {
            this.units = units;
        }

        public final void setWeight(int weight) {
            this.weight = weight;
        }
    }

    /**
     * One placement inside an AdPlatform: a code, a type string, a weight, a tier number, a load
     * cap, a tag and a string parameter map.
     */
    @Keep
    public static final class Placement {
        private String code = "";
        private String type = "";
        /**
         * Defaults are weight 1 and tier 3; the value 3 appears in AdCtrl's default tierReferOn
         * and tierReferOff arrays but not in tierModeHigh.
         */
        private int weight = 1;
        private int tier = 3;
        /**
         * Defaults to 0, unlike the maxLoadCounter in Ctrl, which starts at 20.
         */
        private int maxLoadCounter;
        /**
         * The default tag is the literal TAG_ANY; nothing here checks the value.
         */
        private String adTag = "TAG_ANY";
        /**
         * A per-placement map, separate from OLConfig.parameters, that keeps insertion order.
         */
        private Map<String, String> parameter = new LinkedHashMap<>();

        public final String getAdTag() {
            return this.adTag;
        }

        public final String getCode() {
            return this.code;
        }

        public final int getMaxLoadCounter() {
            return this.maxLoadCounter;
        }

        public final Map<String, String> getParameter() {
            return this.parameter;
        }

        public final int getTier() {
            return this.tier;
        }

        public final String getType() {
            return this.type;
        }

        public final int getWeight() {
            return this.weight;
        }

        public final void setAdTag(String adTag) {
            this.adTag = adTag;
        }

        public final void setCode(String code) {
            this.code = code;
        }

        public final void setMaxLoadCounter(int maxLoadCounter) {
            this.maxLoadCounter = maxLoadCounter;
        }

        public final void setParameter(Map<String, String> parameter) {
            this.parameter = parameter;
        }

        public final void setTier(int tier) {
            this.tier = tier;
        }

        public final void setType(String type) {
            this.type = type;
        }

        public final void setWeight(int weight) {
            this.weight = weight;
        }
    }
}
