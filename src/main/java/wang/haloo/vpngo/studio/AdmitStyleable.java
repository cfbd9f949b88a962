/*
 * Exposes the styleable arrays and attribute indexes for the ad views' XML attributes as static
 * fields. Each int array is passed to obtainStyledAttributes. Each int field is an index into the
 * TypedArray that call returns, not a resource id.
 */
package wang.haloo.vpngo.studio;

/**
 * Copies of the ad widgets' R.styleable entries (see AdmitResourceIds).
 */
public final class AdmitStyleable {

    private AdmitStyleable() {
    }

    /**
     * Holds the same array object as R.styleable, so changing an element changes it for every
     * reader of either field.
     */
    public static int[] AdmitAdView = R.styleable.AdmitAdView;
    /**
     * For example, the placement is read with a.getX(AdmitAdView_admit_placement), where a comes
     * from the AdmitAdView array. Used with a TypedArray from the other array, an index reads the
     * wrong attribute.
     */
    public static int AdmitAdView_admit_placement = R.styleable.AdmitAdView_admit_placement;
    public static int AdmitAdView_admit_tag = R.styleable.AdmitAdView_admit_tag;
    public static int AdmitAdView_admit_template_type = R.styleable.AdmitAdView_admit_template_type;
    public static int AdmitAdView_admit_max_show = R.styleable.AdmitAdView_admit_max_show;
    public static int AdmitAdView_admit_position = R.styleable.AdmitAdView_admit_position;
    public static int AdmitAdView_admit_reload_seconds = R.styleable.AdmitAdView_admit_reload_seconds;
    public static int AdmitAdView_admit_auto_show = R.styleable.AdmitAdView_admit_auto_show;
    public static int AdmitAdView_admit_auto_load_if_not_fill = R.styleable.AdmitAdView_admit_auto_load_if_not_fill;
    public static int AdmitAdView_admit_reusable = R.styleable.AdmitAdView_admit_reusable;
    public static int AdmitAdView_admit_mixable = R.styleable.AdmitAdView_admit_mixable;
    public static int AdmitAdView_admit_placeholder = R.styleable.AdmitAdView_admit_placeholder;

    /**
     * The thirteen colour indexes match the thirteen AdViewStyle.Builder setters by name; for
     * example, nativeAdTitleTextColor matches setTitleTextColor.
     */
    public static int[] AdmitNativeView = R.styleable.AdmitNativeView;
    public static int AdmitNativeView_nativeAdBackgroundColor = R.styleable.AdmitNativeView_nativeAdBackgroundColor;
    public static int AdmitNativeView_nativeAdContentBackgroundColor = R.styleable.AdmitNativeView_nativeAdContentBackgroundColor;
    public static int AdmitNativeView_nativeAdTitleTextColor = R.styleable.AdmitNativeView_nativeAdTitleTextColor;
    public static int AdmitNativeView_nativeAdSubtitleTextColor = R.styleable.AdmitNativeView_nativeAdSubtitleTextColor;
    public static int AdmitNativeView_nativeAdTitleTextColorOnSecondary = R.styleable.AdmitNativeView_nativeAdTitleTextColorOnSecondary;
    public static int AdmitNativeView_nativeAdSubtitleTextColorOnSecondary = R.styleable.AdmitNativeView_nativeAdSubtitleTextColorOnSecondary;
    public static int AdmitNativeView_nativeAdActionSquareBackgroundColor = R.styleable.AdmitNativeView_nativeAdActionSquareBackgroundColor;
    public static int AdmitNativeView_nativeAdActionBackgroundColor = R.styleable.AdmitNativeView_nativeAdActionBackgroundColor;
    public static int AdmitNativeView_nativeAdActionTextColor = R.styleable.AdmitNativeView_nativeAdActionTextColor;
    public static int AdmitNativeView_nativeAdAttributionBackgroundColor = R.styleable.AdmitNativeView_nativeAdAttributionBackgroundColor;
    public static int AdmitNativeView_nativeAdAttributionTextColor = R.styleable.AdmitNativeView_nativeAdAttributionTextColor;
    public static int AdmitNativeView_nativeAdAttributionSquareBackgroundColor = R.styleable.AdmitNativeView_nativeAdAttributionSquareBackgroundColor;
    public static int AdmitNativeView_nativeAdAttributionSquareTextColor = R.styleable.AdmitNativeView_nativeAdAttributionSquareTextColor;
}
