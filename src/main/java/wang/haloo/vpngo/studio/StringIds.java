package wang.haloo.vpngo.studio;

import wang.haloo.vpngo.lite.R;

/**
 * Static copies of R.string ids, the way AdmitResourceIds copies attributes.
 */
public final class StringIds {
    private StringIds() {
    }

    // fields
    public static int text_report_status_boost = R.string.text_report_status_boost;
    public static int text_report_status_on = R.string.text_report_status_on;
    public static int text_report_status_wait = R.string.text_report_status_wait;
    public static int text_report_status_off = R.string.text_report_status_off;
}
