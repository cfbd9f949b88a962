/*
 * Carries the same two extra fields as BannerCtrl on top of Ctrl, but with a refresh default of
 * 30.
 */
package wang.haloo.vpngo.lite.mit.config.ctrl.ol;

import androidx.annotation.Keep;

import wang.haloo.vpngo.lite.mit.config.ctrl.Ctrl;

@Keep
public class NativeCtrl extends Ctrl {
    {
        // Runs before the field declaration below, but that declaration has no initializer, so the
        // 30 is kept rather than reset to 0.
        this.refreshSeconds = 30;
    }

    private int refreshSeconds;
    private int multiUsed;

    public final int getMultiUsed() {
        return multiUsed;
    }

    public final int getRefreshSeconds() {
        return refreshSeconds;
    }

    public final void setMultiUsed(int multiUsed) {
        this.multiUsed = multiUsed;
    }

    public final void setRefreshSeconds(int refreshSeconds) {
        this.refreshSeconds = refreshSeconds;
    }

}
