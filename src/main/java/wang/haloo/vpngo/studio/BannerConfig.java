/*
 * Holds the banner ad settings for one group. loadConfig copies the shared fields through
 * applyCtrl and then takes the refresh interval and multiUsed from the BannerCtrl.
 */
package wang.haloo.vpngo.studio;

import wang.haloo.vpngo.lite.mit.config.ctrl.ol.BannerCtrl;

/** 横幅广告配置 */
public final class BannerConfig extends AdTypeConfig {
    /**
     * Zero until loadConfig runs, unlike NativeConfig's default of 30.
     */
    public int refreshSeconds;
    public int multiUsed;

    public BannerConfig(String group) {
        super(group, "banner");
    }

    public int getRefreshSeconds() {
        return refreshSeconds;
    }

    public int getMultiUsed() {
        return multiUsed;
    }

    public void loadConfig(BannerCtrl ctrl) {
        applyCtrl(ctrl);
        this.refreshSeconds = ctrl.getRefreshSeconds();
        this.multiUsed = ctrl.getMultiUsed();
    }
}
