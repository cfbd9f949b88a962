/*
 * Exposes the two status icon ids as non-final static fields, so callers read the current value by
 * name rather than a compile-time constant.
 */
package wang.haloo.vpngo.studio;

import wang.haloo.vpngo.lite.R;

/**
 * Static copies of R.drawable ids, the way AdmitResourceIds copies attributes.
 */
public final class DrawableIds {
    private DrawableIds() {
    }

    // fields
    public static int ic_studio_status_off_2 = R.drawable.ic_studio_status_off_2;
    public static int ic_studio_status_on_2 = R.drawable.ic_studio_status_on_2;
}
