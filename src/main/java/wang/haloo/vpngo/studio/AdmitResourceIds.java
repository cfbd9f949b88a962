/*
 * Exposes a set of theme attribute resource ids from R.attr as public static int fields, so other
 * code can reach them through this class. Each field is filled once, from its R.attr counterpart,
 * when the class is initialized. No code in this class changes any of them afterward.
 */
package wang.haloo.vpngo.studio;

public final class AdmitResourceIds {

    /**
     * The private constructor blocks instantiation, so only the static fields are reachable.
     */
    private AdmitResourceIds() {
        // nop
    }

    /**
     * The fields are public, static and not final. Each holds the R.attr value read at class
     * initialization, and a write from any code changes what every later reader sees.
     */
    public static int AdmitNativeViewInverseStyle = R.attr.AdmitNativeViewInverseStyle;
    public static int AdmitNativeViewStyle = R.attr.AdmitNativeViewStyle;
    /**
     * Field names match their R.attr names exactly. A renamed or removed attribute makes the
     * matching R.attr reference fail to compile.
     */
    public static int admit_auto_load_if_not_fill = R.attr.admit_auto_load_if_not_fill;
    public static int admit_auto_show = R.attr.admit_auto_show;
    public static int admit_max_show = R.attr.admit_max_show;
    public static int admit_mixable = R.attr.admit_mixable;
    public static int admit_placeholder = R.attr.admit_placeholder;
    public static int admit_placement = R.attr.admit_placement;
    public static int admit_position = R.attr.admit_position;
    public static int admit_reload_seconds = R.attr.admit_reload_seconds;
    public static int admit_reusable = R.attr.admit_reusable;
    public static int admit_tag = R.attr.admit_tag;
    public static int admit_template_type = R.attr.admit_template_type;
    /**
     * The five colorAdmitDialogLoading ids follow. Each field is independent, so their order has
     * no effect.
     */
    public static int colorAdmitDialogLoadingBackground = R.attr.colorAdmitDialogLoadingBackground;
    public static int colorAdmitDialogLoadingProgressCenter = R.attr.colorAdmitDialogLoadingProgressCenter;
    public static int colorAdmitDialogLoadingProgressEnd = R.attr.colorAdmitDialogLoadingProgressEnd;
    public static int colorAdmitDialogLoadingProgressStart = R.attr.colorAdmitDialogLoadingProgressStart;
    public static int colorAdmitDialogLoadingTextColor = R.attr.colorAdmitDialogLoadingTextColor;
    /**
     * The nativeAd and nativePlaceholderColor ids are plain copies like the rest, and none is
     * derived from another.
     */
    public static int nativeAdActionBackgroundColor = R.attr.nativeAdActionBackgroundColor;
    public static int nativeAdActionSquareBackgroundColor = R.attr.nativeAdActionSquareBackgroundColor;
    public static int nativeAdActionTextColor = R.attr.nativeAdActionTextColor;
    public static int nativeAdAttributionBackgroundColor = R.attr.nativeAdAttributionBackgroundColor;
    public static int nativeAdAttributionSquareBackgroundColor = R.attr.nativeAdAttributionSquareBackgroundColor;
    public static int nativeAdAttributionSquareTextColor = R.attr.nativeAdAttributionSquareTextColor;
    public static int nativeAdAttributionTextColor = R.attr.nativeAdAttributionTextColor;
    public static int nativeAdBackgroundColor = R.attr.nativeAdBackgroundColor;
    public static int nativeAdContentBackgroundColor = R.attr.nativeAdContentBackgroundColor;
    public static int nativeAdSubtitleTextColor = R.attr.nativeAdSubtitleTextColor;
    public static int nativeAdSubtitleTextColorOnSecondary = R.attr.nativeAdSubtitleTextColorOnSecondary;
    public static int nativeAdTitleTextColor = R.attr.nativeAdTitleTextColor;
    public static int nativeAdTitleTextColorOnSecondary = R.attr.nativeAdTitleTextColorOnSecondary;
    public static int nativePlaceholderColor = R.attr.nativePlaceholderColor;
}
