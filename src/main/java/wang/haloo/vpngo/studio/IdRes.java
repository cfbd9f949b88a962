package wang.haloo.vpngo.studio;

import wang.haloo.vpngo.lite.R;

/**
 * Static copies of R.id ids, the way AdmitResourceIds copies attributes.
 */
public final class IdRes {
    private IdRes() {
    }

    // fields
    public static int dialog_booster_time = R.id.dialog_booster_time;
    public static int country_name = R.id.country_name;
    public static int server_select = R.id.server_select;
    public static int okBtn = R.id.okBtn;
    public static int radio_udp = R.id.radio_udp;
    public static int radio_tcp = R.id.radio_tcp;
    public static int radio_ikev2 = R.id.radio_ikev2;
    public static int radioGroup = R.id.radioGroup;
    public static int radio_auto = R.id.radio_auto;
    public static int text_location = R.id.text_location;
    public static int my_toolbar = R.id.my_toolbar;
    public static int icon_country = R.id.icon_country;
    public static int country_layout = R.id.country_layout;
    public static int about_version = R.id.about_version;
    public static int about_name = R.id.about_name;
    public static int about_copyright = R.id.about_copyright;
}
