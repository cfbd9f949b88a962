/*
 * Holds interstitial ad timing for one group; the fields start from defaults and loadConfig
 * overwrites them from an InterstitialCtrl.
 */
package wang.haloo.vpngo.studio;

import androidx.annotation.NonNull;

import wang.haloo.vpngo.lite.mit.config.ctrl.ol.InterstitialCtrl;

/** 插屏广告配置 */
public final class InterstitialConfig extends AdTypeConfig {
    /** 插屏展示间隔时间 */
    public int intSeconds = 6000;
    /** 插屏展示步长时间 */
    public int intStep;
    /** 插屏的展示开始时间 */
    public int offset;

    public InterstitialConfig(@NonNull String group) {
        // Passes the group together with the fixed type "interstitial" to the base config.
        super(group, "interstitial");
    }

    public final int getIntSeconds() {
        return intSeconds;
    }

    public final void setIntSeconds(int intSeconds) {
        this.intSeconds = intSeconds;
    }

    public final int getIntStep() {
        return intStep;
    }

    public final void setIntStep(int intStep) {
        this.intStep = intStep;
    }

    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public void loadConfig(@NonNull InterstitialCtrl ctrl) {
        // Applies the shared base settings first, then copies offset, step and interval, so
        // intSeconds loses its 6000 default even when the ctrl supplies 0.
        super.applyCtrl(ctrl);
        this.offset = ctrl.getOffset();
        this.intStep = ctrl.getIntStep();
        this.intSeconds = ctrl.getIntSeconds();
    }
}
