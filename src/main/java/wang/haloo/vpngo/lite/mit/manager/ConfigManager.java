/*
 * Turns ad configuration into chainable editors. The factory methods pick the interstitial, native
 * or splash section for a named ad network group, or the top-level section for any other group.
 * Each section is wrapped in a strategy manager whose setters write into the config object it
 * holds and return the manager itself. getBaseCtrlManager does the same for the global settings.
 * Banner, reward interstitial and reward video managers have no factory here and are built by
 * passing their config to the constructor. All the manager types are inner classes, so each needs
 * an enclosing ConfigManager instance, as in configManager.new BannerStrategyManager(cfg).
 */
package wang.haloo.vpngo.lite.mit.manager;

import androidx.annotation.Keep;

import wang.haloo.vpngo.lite.mit.config.AdvertConfig;
import wang.haloo.vpngo.studio.AdCtrlCopier;
import wang.haloo.vpngo.studio.BannerConfig;
import wang.haloo.vpngo.studio.InterstitialConfig;
import wang.haloo.vpngo.studio.NativeConfig;
import wang.haloo.vpngo.studio.RewardInterstitialConfig;
import wang.haloo.vpngo.studio.RewardVideoConfig;
import wang.haloo.vpngo.studio.SplashConfig;
import wang.haloo.vpngo.studio.u20;

public final class ConfigManager {
    /**
     * The one source every factory method reads from; set once in the constructor and never
     * replaced.
     */
    public final AdvertConfig advertConfig;

    public ConfigManager(AdvertConfig adxConfig) {
        u20.e(adxConfig, "adxConfig");
        advertConfig = adxConfig;
    }

    /**
     * Returns an interstitial editor for the given group. Matching is exact and case-sensitive:
     * "max" selects the max section, while "Max" or an empty string matches no case and falls
     * through to the top-level interstitial config. A new manager is built on every call, and each
     * one edits whatever object the config getter returns.
     */
    @Keep
    public final InsStrategyManager getInsCtrlManager(String group) {
        u20.e(group, "group");
        // Each case constant is the hashCode of the string compared right below it. The equals
        // check keeps a different string with the same hash from being taken for that group, and a
        // miss breaks out to the fallback.
        switch (group.hashCode()) {
            case 92638173:
                if (group.equals("adMob")) {
                    return new InsStrategyManager(advertConfig.getAdMobConfig().getInterstitialConfig());
                }
                break;
            case 107876:
                if (group.equals("max")) {
                    return new InsStrategyManager(advertConfig.getMaxConfig().getInterstitialConfig());
                }
                break;
            case -1843522813:
                if (group.equals("ironSource")) {
                    return new InsStrategyManager(advertConfig.getIronSourceConfig().getInterstitialConfig());
                }
                break;
            default:
                break;
        }

        // Reached for any group not named above, including a hash match whose equals test failed.
        return new InsStrategyManager(advertConfig.getInterstitialConfig());
    }

    /**
     * Same selection as getInsCtrlManager, applied to the native section: "adMob", "max" and
     * "ironSource" pick their own network's native config, and anything else gets the top-level
     * one.
     */
    @Keep
    public final NativeStrategyManager getNativeCtrlManager(String group) {
        u20.e(group, "group");
        switch (group.hashCode()) {
            case 92638173:
                if (group.equals("adMob")) {
                    return new NativeStrategyManager(advertConfig.getAdMobConfig().getNativeConfig());
                }
                break;
            case 107876:
                if (group.equals("max")) {
                    return new NativeStrategyManager(advertConfig.getMaxConfig().getNativeConfig());
                }
                break;
            case -1843522813:
                if (group.equals("ironSource")) {
                    return new NativeStrategyManager(advertConfig.getIronSourceConfig().getNativeConfig());
                }
                break;
            default:
                break;
        }

        return new NativeStrategyManager(advertConfig.getNativeConfig());
    }

    /**
     * Same selection for the splash section; the manager it returns is the only one that can set
     * the splash wait limit.
     */
    @Keep
    public final SplashStrategyManager getSplashCtrlManager(String group) {
        u20.e(group, "group");
        switch (group.hashCode()) {
            case 92638173:
                if (group.equals("adMob")) {
                    return new SplashStrategyManager(advertConfig.getAdMobConfig().getSplashConfig());
                }
                break;
            case 107876:
                if (group.equals("max")) {
                    return new SplashStrategyManager(advertConfig.getMaxConfig().getSplashConfig());
                }
                break;
            case -1843522813:
                if (group.equals("ironSource")) {
                    return new SplashStrategyManager(advertConfig.getIronSourceConfig().getSplashConfig());
                }
                break;
            default:
                break;
        }

        return new SplashStrategyManager(advertConfig.getSplashConfig());
    }

    /**
     * Wraps the global settings, which have no per-group variant, so no group argument is taken.
     */
    @Keep
    public final CommonStrategyManager getBaseCtrlManager() {
        return new CommonStrategyManager(advertConfig.getGlobalConfig());
    }

    /**
     * Editor for settings shared across ad types, such as auto show and splash behaviour on
     * returning to the foreground. It is the only manager that also exposes its wrapped object,
     * through getStrategy.
     */
    @Keep
    public final class CommonStrategyManager {
        private final AdCtrlCopier strategy;

        public CommonStrategyManager(AdCtrlCopier strategy) {
            u20.e(strategy, "strategy");
            this.strategy = strategy;
        }

        /**
         * Lets callers read, or pass on, the exact object the setters write to.
         */
        public final AdCtrlCopier getStrategy() {
            return strategy;
        }

        /**
         * Each setter forwards its value unchanged and returns this so calls can be chained, for
         * example getBaseCtrlManager().setMaxErrorNum(3).setAutoShowBanner(true).
         */
        public final CommonStrategyManager setAutoLoadInterstitialByHas(boolean value) {
            strategy.setAutoLoadInterstitialByHas(value);
            return this;
        }

        public final CommonStrategyManager setAutoLoadNativeByHas(boolean value) {
            strategy.setAutoLoadNativeByHas(value);
            return this;
        }

        public final CommonStrategyManager setAutoShowBanner(boolean value) {
            strategy.setAutoShowBanner(value);
            return this;
        }

        public final CommonStrategyManager setAutoShowInterstitial(boolean value) {
            strategy.setAutoShowInterstitial(value);
            return this;
        }

        /**
         * No range check is done here: zero or a negative count is passed straight to the config
         * object.
         */
        public final CommonStrategyManager setMaxErrorNum(int value) {
            strategy.setMaxErrorNum(value);
            return this;
        }


        public final CommonStrategyManager setOnBecameForegroundToSplash(boolean value) {
            strategy.setOnBecameForegroundToSplash(value);
            return this;
        }

        public final CommonStrategyManager setSplashToInterstitial(boolean value) {
            strategy.setSplashToInterstitial(value);
            return this;
        }


        public final CommonStrategyManager setStyleInverse(boolean value) {
            strategy.setStyleInverse(value);
            return this;
        }
    }

    /**
     * Editor for a BannerConfig. It is the only manager with setRefreshSeconds, and it shares
     * setMultiUsed with the native manager. It has no factory method in ConfigManager, so the
     * caller supplies the config.
     */
    @Keep
    public final class BannerStrategyManager {
        private final BannerConfig strategy;

        public BannerStrategyManager(BannerConfig strategy) {
            u20.e(strategy, "strategy");
            this.strategy = strategy;
        }


        /**
         * Like every setter here, it writes the value straight through with no check and returns
         * this for chaining.
         */
        public final BannerStrategyManager setAutoLoad(boolean value) {
            strategy.setAutoLoad(value);
            return this;
        }


        public final BannerStrategyManager setMaxClickCounter(int value) {
            strategy.setMaxClickCounter(value);
            return this;
        }


        public final BannerStrategyManager setMaxFill(int value) {
            strategy.setMaxFill(value);
            return this;
        }


        public final BannerStrategyManager setMaxLoadCounter(int value) {
            strategy.setMaxLoadCounter(value);
            return this;
        }


        public final BannerStrategyManager setMultiUsed(int value) {
            strategy.setMultiUsed(value);
            return this;
        }

        public final BannerStrategyManager setRefreshSeconds(int value) {
            strategy.setRefreshSeconds(value);
            return this;
        }


        public final BannerStrategyManager setReloadCoolSeconds(int value) {
            strategy.setReloadCoolSeconds(value);
            return this;
        }


        public final BannerStrategyManager setReshowCoolSeconds(int value) {
            strategy.setReshowCoolSeconds(value);
            return this;
        }


        public final BannerStrategyManager setSwitch(boolean value) {
            strategy.setSwitch(value);
            return this;
        }
    }

    /**
     * Editor for an InterstitialConfig. Beyond the common switch, load, fill, click and cool-down
     * setters, it carries setIntSeconds, setIntStep and setOffset, which no other manager has.
     */
    @Keep
    public final class InsStrategyManager {
        private final InterstitialConfig strategy;

        public InsStrategyManager(InterstitialConfig strategy) {
            u20.e(strategy, "strategy");
            this.strategy = strategy;
        }

        public final InsStrategyManager setAutoLoad(boolean value) {
            strategy.setAutoLoad(value);
            return this;
        }


        public final InsStrategyManager setIntSeconds(int value) {
            strategy.setIntSeconds(value);
            return this;
        }

        public final InsStrategyManager setIntStep(int value) {
            strategy.setIntStep(value);
            return this;
        }


        public final InsStrategyManager setMaxClickCounter(int value) {
            strategy.setMaxClickCounter(value);
            return this;
        }


        public final InsStrategyManager setMaxFill(int value) {
            strategy.setMaxFill(value);
            return this;
        }


        public final InsStrategyManager setMaxLoadCounter(int value) {
            strategy.setMaxLoadCounter(value);
            return this;
        }

        public final InsStrategyManager setOffset(int value) {
            strategy.setOffset(value);
            return this;
        }

        public final InsStrategyManager setReloadCoolSeconds(int value) {
            strategy.setReloadCoolSeconds(value);
            return this;
        }


        public final InsStrategyManager setReshowCoolSeconds(int value) {
            strategy.setReshowCoolSeconds(value);
            return this;
        }


        public final InsStrategyManager setSwitch(boolean value) {
            strategy.setSwitch(value);
            return this;
        }


    }

    /**
     * Editor for a NativeConfig; it has setMultiUsed, like the banner manager, but no refresh,
     * interval or offset settings.
     */
    @Keep
    public final class NativeStrategyManager {
        private final NativeConfig strategy;

        public NativeStrategyManager(NativeConfig strategy) {
            u20.e(strategy, "strategy");
            this.strategy = strategy;
        }

        public final NativeStrategyManager setAutoLoad(boolean value) {
            strategy.setAutoLoad(value);
            return this;
        }


        public final NativeStrategyManager setMaxClickCounter(int value) {
            strategy.setMaxClickCounter(value);
            return this;
        }


        public final NativeStrategyManager setMaxFill(int value) {
            strategy.setMaxFill(value);
            return this;
        }


        public final NativeStrategyManager setMaxLoadCounter(int value) {
            strategy.setMaxLoadCounter(value);
            return this;
        }


        public final NativeStrategyManager setMultiUsed(int value) {
            strategy.setMultiUsed(value);
            return this;
        }


        public final NativeStrategyManager setReloadCoolSeconds(int value) {
            strategy.setReloadCoolSeconds(value);
            return this;
        }


        public final NativeStrategyManager setReshowCoolSeconds(int value) {
            strategy.setReshowCoolSeconds(value);
            return this;
        }


        public final NativeStrategyManager setSwitch(boolean value) {
            strategy.setSwitch(value);
            return this;
        }

    }

    /**
     * Editor for a RewardInterstitialConfig with only the common switch, auto load, click, fill,
     * load and cool-down setters; ConfigManager has no factory for it.
     */
    @Keep
    public final class RewardInterstitialStrategyManager {
        private final RewardInterstitialConfig strategy;

        public RewardInterstitialStrategyManager(RewardInterstitialConfig strategy) {
            u20.e(strategy, "strategy");
            this.strategy = strategy;
        }


        public final RewardInterstitialStrategyManager setAutoLoad(boolean value) {
            strategy.setAutoLoad(value);
            return this;
        }


        public final RewardInterstitialStrategyManager setMaxClickCounter(int value) {
            strategy.setMaxClickCounter(value);
            return this;
        }


        public final RewardInterstitialStrategyManager setMaxFill(int value) {
            strategy.setMaxFill(value);
            return this;
        }


        public final RewardInterstitialStrategyManager setMaxLoadCounter(int value) {
            strategy.setMaxLoadCounter(value);
            return this;
        }


        public final RewardInterstitialStrategyManager setReloadCoolSeconds(int value) {
            strategy.setReloadCoolSeconds(value);
            return this;
        }


        public final RewardInterstitialStrategyManager setReshowCoolSeconds(int value) {
            strategy.setReshowCoolSeconds(value);
            return this;
        }


        public final RewardInterstitialStrategyManager setSwitch(boolean value) {
            strategy.setSwitch(value);
            return this;
        }


    }

    /**
     * Editor for a RewardVideoConfig with the same set of setters as the reward interstitial
     * manager, and likewise no factory in ConfigManager.
     */
    @Keep
    public final class RewardVideoStrategyManager {
        private final RewardVideoConfig strategy;

        public RewardVideoStrategyManager(RewardVideoConfig strategy) {
            u20.e(strategy, "strategy");
            this.strategy = strategy;
        }

        public final RewardVideoStrategyManager setAutoLoad(boolean value) {
            strategy.setAutoLoad(value);
            return this;
        }


        public final RewardVideoStrategyManager setMaxClickCounter(int value) {
            strategy.setMaxClickCounter(value);
            return this;
        }


        public final RewardVideoStrategyManager setMaxFill(int value) {
            strategy.setMaxFill(value);
            return this;
        }


        public final RewardVideoStrategyManager setMaxLoadCounter(int value) {
            strategy.setMaxLoadCounter(value);
            return this;
        }


        public final RewardVideoStrategyManager setReloadCoolSeconds(int value) {
            strategy.setReloadCoolSeconds(value);
            return this;
        }

        public final RewardVideoStrategyManager setReshowCoolSeconds(int value) {
            strategy.setReshowCoolSeconds(value);
            return this;
        }

        public final RewardVideoStrategyManager setSwitch(boolean value) {
            strategy.setSwitch(value);
            return this;
        }
    }

    /**
     * Editor for a SplashConfig; besides the common setters it carries the splash wait limit.
     */
    @Keep
    public final class SplashStrategyManager {
        private final SplashConfig strategy;

        public SplashStrategyManager(SplashConfig strategy) {
            u20.e(strategy, "strategy");
            this.strategy = strategy;
        }

        public final SplashStrategyManager setAutoLoad(boolean value) {
            strategy.setAutoLoad(value);
            return this;
        }


        public final SplashStrategyManager setMaxClickCounter(int value) {
            strategy.setMaxClickCounter(value);
            return this;
        }


        public final SplashStrategyManager setMaxFill(int value) {
            strategy.setMaxFill(value);
            return this;
        }


        public final SplashStrategyManager setMaxLoadCounter(int value) {
            strategy.setMaxLoadCounter(value);
            return this;
        }

        /**
         * Stores the value through the config's setMaxWaitSeconds, so callers should use that
         * setter's unit; setMaxWaitTime(5) hands 5 to it unchanged.
         */
        public final SplashStrategyManager setMaxWaitTime(int value) {
            strategy.setMaxWaitSeconds(value);
            return this;
        }

        public final SplashStrategyManager setReloadCoolSeconds(int value) {
            strategy.setReloadCoolSeconds(value);
            return this;
        }


        public final SplashStrategyManager setReshowCoolSeconds(int value) {
            strategy.setReshowCoolSeconds(value);
            return this;
        }


        public final SplashStrategyManager setSwitch(boolean value) {
            strategy.setSwitch(value);
            return this;
        }
    }
}
