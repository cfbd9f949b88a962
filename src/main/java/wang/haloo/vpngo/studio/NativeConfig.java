/*
 * Holds the native ad settings for one group. loadConfig applies the shared fields through
 * applyCtrl, then takes the refresh interval and multiUsed from the NativeCtrl.
 */
package wang.haloo.vpngo.studio;

import wang.haloo.vpngo.lite.mit.config.ctrl.ol.NativeCtrl;

/** 原生广告配置 */
public final class NativeConfig extends AdTypeConfig {
    /**
     * Stays 30 until loadConfig overwrites it with the ctrl's value.
     */
    public int refreshSeconds = 30;
    public int multiUsed;

    public NativeConfig(String group) {
        super(group, "native");
    }

    public int getRefreshSeconds() {
        return refreshSeconds;
    }

    public int getMultiUsed() {
        return multiUsed;
    }

    public void loadConfig(NativeCtrl ctrl) {
        applyCtrl(ctrl);
        this.refreshSeconds = ctrl.getRefreshSeconds();
        this.multiUsed = ctrl.getMultiUsed();
    }
}
