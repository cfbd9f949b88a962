/*
 * Per-format limits, labelled with a platform group and a format, filled by copying values from
 * another Ctrl.
 */
package wang.haloo.vpngo.studio;

import wang.haloo.vpngo.lite.mit.config.ctrl.Ctrl;

/**
 * The limits of one ad format, either app-wide (AdvertConfig) or for one platform (AdvertItem),
 * taken from the config's Ctrl of that format.
 */
public class AdTypeConfig extends Ctrl {
    public final String group;
    public final String type;

    public AdTypeConfig(String group, String type) {
        this.group = group;
        this.type = type;
    }

    /** Copies the shared Ctrl values. */
    public void applyCtrl(Ctrl ctrl) {
        setMaxFill(ctrl.getMaxFill());
        setMaxClickCounter(ctrl.getMaxClickCounter());
        setMaxLoadCounter(ctrl.getMaxLoadCounter());
        setReshowCoolSeconds(ctrl.getReshowCoolSeconds());
        setReloadCoolSeconds(ctrl.getReloadCoolSeconds());
        setSwitch(ctrl.isSwitch());
        setAutoLoad(ctrl.getAutoLoad());
    }
}
