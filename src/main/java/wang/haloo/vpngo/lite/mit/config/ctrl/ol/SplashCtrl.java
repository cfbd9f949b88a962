/*
 * Holds the splash screen's longest wait, 7 unless set, on top of the inherited Ctrl settings;
 * @Keep stops code shrinking from removing the class.
 */
package wang.haloo.vpngo.lite.mit.config.ctrl.ol;

import androidx.annotation.Keep;

import wang.haloo.vpngo.lite.mit.config.ctrl.Ctrl;

@Keep
public class SplashCtrl extends Ctrl {
    /**
     * 最长等待时间
     */
    private int maxWaitSeconds = 7;

    public final void setMaxWaitSeconds(int value) {
        this.maxWaitSeconds = value;
    }

    public final int getMaxWaitSeconds() {
        return maxWaitSeconds;
    }

}
