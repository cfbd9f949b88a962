/*
 * Holds the load, show and cooldown limits that the banner, native, interstitial and reward
 * controls inherit, each read and written through a plain getter and setter with no checks, so
 * zero or negative values are stored as given. Defaults are 1 for maxFill, 20 for maxLoadCounter,
 * and zero or false for the rest.
 */
package wang.haloo.vpngo.lite.mit.config.ctrl;

import androidx.annotation.Keep;

@Keep
public class Ctrl {
    private int maxFill = 1;
    private int maxClickCounter;
    private int maxLoadCounter = 20;
    private int reshowCoolSeconds;
    private int reloadCoolSeconds;
    private boolean isSwitch;
    private boolean autoLoad;

    /**
     * Unlike every other accessor here, this pair is not final, so a subclass may override it.
     */
    public int getReloadCoolSeconds() {
        return reloadCoolSeconds;
    }

    public void setReloadCoolSeconds(int reloadCoolSeconds) {
        this.reloadCoolSeconds = reloadCoolSeconds;
    }

    public final boolean getAutoLoad() {
        return this.autoLoad;
    }

    public final int getMaxClickCounter() {
        return this.maxClickCounter;
    }

    public final int getMaxFill() {
        return this.maxFill;
    }

    public final int getMaxLoadCounter() {
        return this.maxLoadCounter;
    }

    public final int getReshowCoolSeconds() {
        return this.reshowCoolSeconds;
    }

    public final boolean isSwitch() {
        return this.isSwitch;
    }

    public final void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public final void setMaxClickCounter(int maxClickCounter) {
        this.maxClickCounter = maxClickCounter;
    }

    public final void setMaxFill(int maxFill) {
        this.maxFill = maxFill;
    }

    public final void setMaxLoadCounter(int maxLoadCounter) {
        this.maxLoadCounter = maxLoadCounter;
    }

    public final void setReshowCoolSeconds(int reshowCoolSeconds) {
        this.reshowCoolSeconds = reshowCoolSeconds;
    }

    public final void setSwitch(boolean isSwitch) {
        this.isSwitch = isSwitch;
    }
}
