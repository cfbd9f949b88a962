package wang.haloo.vpngo.studio;

import wang.haloo.vpngo.lite.mit.config.ctrl.ol.SplashCtrl;

/** 开屏广告配置 */
public final class SplashConfig extends AdTypeConfig {
    public int maxWaitSeconds = 7;

    public SplashConfig(String group) {
        super(group, "splash");
    }

    public int getMaxWaitSeconds() {
        return maxWaitSeconds;
    }

    public void loadConfig(SplashCtrl ctrl) {
        applyCtrl(ctrl);
        this.maxWaitSeconds = ctrl.getMaxWaitSeconds();
    }
}
