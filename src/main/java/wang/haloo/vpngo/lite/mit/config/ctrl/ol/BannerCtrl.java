/*
 * Adds a refresh interval and a multiUsed count to the inherited Ctrl limits; both default to 0,
 * unlike NativeCtrl, whose refresh interval starts at 30.
 */
package wang.haloo.vpngo.lite.mit.config.ctrl.ol;

import androidx.annotation.Keep;

import wang.haloo.vpngo.lite.mit.config.ctrl.Ctrl;

@Keep
public class BannerCtrl extends Ctrl {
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
