/*
 * Base for one platform's config: its identity, an on/off switch, a weight, its ad units, and a
 * limits object for each of six formats built in the constructor. addParameter stamps each unit
 * with this platform's group, and getParameters(type, tag, tiers) filters the units for a request.
 * The per-type getters answer 0 or false for a type with no config, so callers can ask about any
 * format name.
 */
package wang.haloo.vpngo.studio;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wang.haloo.vpngo.lite.mit.config.model.AdParameter;

/**
 * One ad platform's config: its switch and weight, the limits of each format on this platform,
 * and its ad units (AdParameter).
 */
public abstract class AdvertItem {
    private final String group;
    private final String name;
    private final String className;
    private final String sdkName;
    /**
     * A platform starts switched on with weight 1 until a config sets otherwise.
     */
    private boolean isSwitch = true;
    private int weight = 1;
    private final List<AdParameter> parameters = new ArrayList<>();
    /**
     * Keys are the exact type strings the lookups below take; any other spelling finds no config.
     * LinkedHashMap keeps the six types in insertion order.
     */
    private final Map<String, AdTypeConfig> typeConfigs = new LinkedHashMap<>();

    /**
     * @param className the platform's handler class (a BaseAdHandler with a static init(Application))
     * @param sdkName a class of the platform's SDK; the platform is used only when it is on the class path
     */
    protected AdvertItem(String group, String name, String className, String sdkName) {
        this.group = group;
        this.name = name;
        this.className = className;
        this.sdkName = sdkName;
        // Every platform gets all six formats. The typed getters below cast by key, so each key
        // must hold its matching subclass.
        typeConfigs.put("banner", new BannerConfig(group));
        typeConfigs.put("native", new NativeConfig(group));
        typeConfigs.put("interstitial", new InterstitialConfig(group));
        typeConfigs.put("splash", new SplashConfig(group));
        typeConfigs.put("reward_interstitial", new RewardInterstitialConfig(group));
        typeConfigs.put("reward_video", new RewardVideoConfig(group));
    }

    public String getGroup() {
        return group;
    }

    public String group() {
        return group;
    }

    /** The platform's key among the registered platforms: its group. */
    public String getCode() {
        return group;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String sdkName() {
        return sdkName;
    }

    public boolean isEnabled() {
        return isSwitch;
    }

    public void setSwitch(boolean isSwitch) {
        this.isSwitch = isSwitch;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public List<AdParameter> getParameters() {
        // Returns the live list, not a copy. Adding to it directly skips the group stamping done
        // by addParameter.
        return parameters;
    }

    /** Adds a unit of this platform; the unit takes the platform's group. */
    public void addParameter(AdParameter parameter) {
        // Overwrites any group the unit already carried, so a unit added to two platforms keeps
        // the last one's group.
        parameter.setPlatform(group);
        parameters.add(parameter);
    }

    public int unitCount() {
        return parameters.size();
    }

    /** The units of a type and ad tag, limited to the given tiers when any are given. */
    public List<AdParameter> getParameters(String type, String adTag, int... tiers) {
        List<AdParameter> result = new ArrayList<>();
        for (AdParameter parameter : parameters) {
            if (!parameter.getType().equals(type) || !parameter.getAdTag().equals(adTag)) continue;
            // No tiers means every tier matches. For example, units of tiers 0, 1 and 2 filtered
            // with tiers {1, 2} give the tier 1 and tier 2 units in list order; with no tiers, all
            // three. Repeated tiers never add a unit twice.
            boolean inTiers = tiers.length == 0;
            for (int tier : tiers) {
                if (tier == parameter.getTier()) {
                    inTiers = true;
                    break;
                }
            }
            if (inTiers) result.add(parameter);
        }
        return result;
    }

    public BannerConfig getBannerConfig() {
        return (BannerConfig) typeConfigs.get("banner");
    }

    public NativeConfig getNativeConfig() {
        return (NativeConfig) typeConfigs.get("native");
    }

    public InterstitialConfig getInterstitialConfig() {
        return (InterstitialConfig) typeConfigs.get("interstitial");
    }

    public SplashConfig getSplashConfig() {
        return (SplashConfig) typeConfigs.get("splash");
    }

    public RewardInterstitialConfig getRewardInterstitialConfig() {
        return (RewardInterstitialConfig) typeConfigs.get("reward_interstitial");
    }

    public RewardVideoConfig getRewardVideoConfig() {
        return (RewardVideoConfig) typeConfigs.get("reward_video");
    }

    /** A type is usable on this platform when the platform and the type on it are switched on. */
    public boolean isTypeEnabled(String type) {
        AdTypeConfig config = typeConfigs.get(type);
        // Both levels must be on. A platform switched off disables every type, and an unknown type
        // string is always off.
        return isSwitch && config != null && config.isSwitch();
    }

    public int showCoolSeconds(String type) {
        AdTypeConfig config = typeConfigs.get(type);
        // Unknown types give 0 here and in the limit getters below; the caller decides what a 0
        // limit means.
        return config == null ? 0 : config.getReshowCoolSeconds();
    }

    public int reloadCoolSeconds(String type) {
        AdTypeConfig config = typeConfigs.get(type);
        return config == null ? 0 : config.getReloadCoolSeconds();
    }

    public int maxLoadCount(String type) {
        AdTypeConfig config = typeConfigs.get(type);
        return config == null ? 0 : config.getMaxLoadCounter();
    }

    public int maxClickCount(String type) {
        AdTypeConfig config = typeConfigs.get(type);
        return config == null ? 0 : config.getMaxClickCounter();
    }

    public int maxFillCount(String type) {
        AdTypeConfig config = typeConfigs.get(type);
        return config == null ? 0 : config.getMaxFill();
    }
}
