/*
 * Gathers the view ids of the native ad templates and the full-screen ad layout into static fields
 * read at run time. AdmitFullNativeBinding takes ad_view and close_btn from here.
 */
package wang.haloo.vpngo.studio;

/**
 * Copies of the ad views' R.id ids (see AdmitResourceIds).
 */
public final class AdmitIds {

    private AdmitIds() {
    }

    public static int admit_ad_headline = R.id.admit_ad_headline;
    public static int admit_ad_body = R.id.admit_ad_body;
    public static int admit_ad_call_to_action = R.id.admit_ad_call_to_action;
    public static int admit_ad_app_icon = R.id.admit_ad_app_icon;
    public static int admit_ad_header_container = R.id.admit_ad_header_container;
    public static int admit_ad_options_view = R.id.admit_ad_options_view;
    public static int admit_ad_media = R.id.admit_ad_media;
    public static int admit_native_view = R.id.admit_native_view;
    public static int ad_view = R.id.ad_view;
    public static int close_btn = R.id.close_btn;
}
