/*
 * Exposes the native ad default colour resource ids as static fields in one class. Each field
 * holds a resource id, not a colour value, and must be resolved through a Context before it can be
 * drawn.
 */
package wang.haloo.vpngo.studio;

/**
 * Copies of the native ad default colours from R.color (see AdmitResourceIds).
 */
public final class AdmitColor {

    private AdmitColor() {
    }

    /**
     * The fields are not compile-time constants, so every reader gets the value at run time from
     * this class.
     */
    public static int default_native_ad_background_color = R.color.default_native_ad_background_color;
    public static int default_native_ad_content_background_color = R.color.default_native_ad_content_background_color;
    public static int default_native_ad_title_text_color = R.color.default_native_ad_title_text_color;
    public static int default_native_ad_subtitle_text_color = R.color.default_native_ad_subtitle_text_color;
    public static int default_native_ad_title_text_color_on_secondary = R.color.default_native_ad_title_text_color_on_secondary;
    public static int default_native_ad_subtitle_text_color_on_secondary = R.color.default_native_ad_subtitle_text_color_on_secondary;
    public static int default_native_ad_action_square_background_color = R.color.default_native_ad_action_square_background_color;
    public static int default_native_ad_action_background_color = R.color.default_native_ad_action_background_color;
    public static int default_native_ad_action_text_color = R.color.default_native_ad_action_text_color;
    public static int default_native_ad_attribution_background_color = R.color.default_native_ad_attribution_background_color;
    public static int default_native_ad_attribution_text_color = R.color.default_native_ad_attribution_text_color;
    public static int default_native_ad_attribution_square_background_color = R.color.default_native_ad_attribution_square_background_color;
    public static int default_native_ad_attribution_square_text_color = R.color.default_native_ad_attribution_square_text_color;
}
