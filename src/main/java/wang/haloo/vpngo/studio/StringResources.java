package wang.haloo.vpngo.studio;

import wang.haloo.vpngo.lite.R;

/**
 * Static copies of R.string ids, the way AdmitResourceIds copies attributes.
 */
public final class StringResources {
    private StringResources() {
    }

    // fields
    public static int channel_description_userreq = R.string.channel_description_userreq;
    public static int channel_name_userreq = R.string.channel_name_userreq;
    public static int channel_description_status = R.string.channel_description_status;
    public static int channel_name_status = R.string.channel_name_status;
    public static int channel_description_background = R.string.channel_description_background;
    public static int channel_name_background = R.string.channel_name_background;
}
