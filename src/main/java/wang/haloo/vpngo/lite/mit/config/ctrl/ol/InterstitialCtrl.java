/*
 * Adds intSeconds, intStep and offset to the inherited Ctrl limits, each with a final getter and
 * setter.
 */
package wang.haloo.vpngo.lite.mit.config.ctrl.ol;

import androidx.annotation.Keep;

import wang.haloo.vpngo.lite.mit.config.ctrl.Ctrl;

@Keep
public class InterstitialCtrl extends Ctrl {
    private int intSeconds;
    private int intStep;
    private int offset;

    {
        // This initializer runs after Ctrl's fields are set, giving a default of 15; intStep and
        // offset stay 0.
        this.intSeconds = 15;
    }

    public final int getIntSeconds() {
        return intSeconds;
    }

    public final int getIntStep() {
        return intStep;
    }

    public final int getOffset() {
        return offset;
    }

    public final void setIntSeconds(int intSeconds) {
        this.intSeconds = intSeconds;
    }

    public final void setIntStep(int intStep) {
        this.intStep = intStep;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }
}
