/*
 * Provides a Material card that hosts a native ad: its constructor resolves a colour style and the
 * ad settings from XML and the theme, then hands them to a MixAdmitRequest that uses this card as
 * its container. The colour scheme depends on the hosting activity, and per-view XML attributes
 * override the activity and remote-config defaults. After construction, callers drive the ad
 * through the request, attaching a lifecycle owner and triggering a load or a dismissal.
 */
package wang.haloo.vpngo.lite.mit.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import com.google.android.material.R;
import com.google.android.material.card.MaterialCardView;

import wang.haloo.vpngo.lite.mit.activity.AdMitActivity;
import wang.haloo.vpngo.lite.mit.activity.AdMitFullNativeActivity;
import wang.haloo.vpngo.lite.mit.config.AdvertConfig;
import wang.haloo.vpngo.lite.mit.widget.nativeads.PlaceholderNativeAdViewAdapter;
import wang.haloo.vpngo.studio.AdViewStyle;
import wang.haloo.vpngo.studio.ActivityExt;
import wang.haloo.vpngo.studio.AdmitColor;
import wang.haloo.vpngo.studio.AdmitResourceIds;
import wang.haloo.vpngo.studio.AdmitStyle;
import wang.haloo.vpngo.studio.AdmitStyleable;
import wang.haloo.vpngo.lite.toolkit.config.Configs;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.DefaultConstructorMarker;
import wang.haloo.vpngo.studio.DialogUtils;
import androidx.lifecycle.LifecycleOwner;

public final class AdmitNativeView extends MaterialCardView {

    public final AdmitRequest request;

    public AdmitNativeView(Context context) {
        // Mask 6 sets bits 2 and 4, so attrs becomes null and defStyleAttr becomes
        // materialCardViewStyle.
        this(context, null, 0, 6, null);
    }

    public AdmitNativeView(Context context, AttributeSet attrs) {
        // Mask 4 keeps the given attrs and only substitutes materialCardViewStyle for
        // defStyleAttr.
        this(context, attrs, 0, 4, null);
    }

    // Fills in defaults for the arguments flagged in the mask (2: attrs, 4: defStyleAttr).
    public AdmitNativeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, DefaultConstructorMarker $constructor_marker) {
        this(context, (defStyleRes & 2) != 0 ? null : attrs, (defStyleRes & 4) != 0 ? R.attr.materialCardViewStyle : defStyleAttr);
    }

    public AdmitNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The activity is looked up from the context, and placement and style only use it when it
        // is an AdMitActivity; otherwise both fall back to defaults.
        Activity activity = ActivityExt.findActivity(context);
        AdMitActivity adMitActivity;
        if (activity instanceof AdMitActivity) {
            adMitActivity = (AdMitActivity) activity;
        } else {
            adMitActivity = null;
        }

        int defStyleRes;
        // The two branches test opposite flags: a full-screen native activity uses the
        // per-activity Configs flag, where true selects the normal style, while every other host
        // uses the remote config flag, where true selects the inverse style.
        if (adMitActivity instanceof AdMitFullNativeActivity) {
            defStyleRes = Configs.Companion.getOrCreate(adMitActivity).isStyleDefault() ? AdmitResourceIds.AdmitNativeViewStyle : AdmitResourceIds.AdmitNativeViewInverseStyle;
        } else {
            defStyleRes = AdvertConfig.Companion.getInstance().getRemoteConfig().isStyleInverse() ? AdmitResourceIds.AdmitNativeViewInverseStyle : AdmitResourceIds.AdmitNativeViewStyle;
        }
        // The selected resource goes in the defStyleAttr position, so it is resolved through the
        // theme, and AdmitStyle.AdmitNativeView is the fallback style; each colour below then
        // comes from the XML attribute, then those styles, then the default colour resource.
        TypedArray styleTypedArray = context.obtainStyledAttributes(attrs, AdmitStyleable.AdmitNativeView, defStyleRes, AdmitStyle.AdmitNativeView);
        AdViewStyle adViewStyle = new AdViewStyle.Builder()
                .setBackgroundColor(styleTypedArray.getColor(AdmitStyleable.AdmitNativeView_nativeAdBackgroundColor, ContextCompat.getColor(context, AdmitColor.default_native_ad_background_color)))
                .setContentBackgroundColor(styleTypedArray.getColor(AdmitStyleable.AdmitNativeView_nativeAdContentBackgroundColor, ContextCompat.getColor(context, AdmitColor.default_native_ad_content_background_color)))
                .setTitleTextColor(styleTypedArray.getColor(AdmitStyleable.AdmitNativeView_nativeAdTitleTextColor, ContextCompat.getColor(context, AdmitColor.default_native_ad_title_text_color)))
                .setSubtitleTextColor(styleTypedArray.getColor(AdmitStyleable.AdmitNativeView_nativeAdSubtitleTextColor, ContextCompat.getColor(context, AdmitColor.default_native_ad_subtitle_text_color)))
                .setTitleTextColorOnSecondary(styleTypedArray.getColor(AdmitStyleable.AdmitNativeView_nativeAdTitleTextColorOnSecondary, ContextCompat.getColor(context, AdmitColor.default_native_ad_title_text_color_on_secondary)))
                .setSubtitleTextColorOnSecondary(styleTypedArray.getColor(AdmitStyleable.AdmitNativeView_nativeAdSubtitleTextColorOnSecondary, ContextCompat.getColor(context, AdmitColor.default_native_ad_subtitle_text_color_on_secondary)))
                .setActionSquareBackgroundColor(styleTypedArray.getColor(AdmitStyleable.AdmitNativeView_nativeAdActionSquareBackgroundColor, ContextCompat.getColor(context, AdmitColor.default_native_ad_action_square_background_color)))
                .setActionBackgroundColor(styleTypedArray.getColor(AdmitStyleable.AdmitNativeView_nativeAdActionBackgroundColor, ContextCompat.getColor(context, AdmitColor.default_native_ad_action_background_color)))
                .setActionTextColor(styleTypedArray.getColor(AdmitStyleable.AdmitNativeView_nativeAdActionTextColor, ContextCompat.getColor(context, AdmitColor.default_native_ad_action_text_color)))
                .setAttributionBackgroundColor(styleTypedArray.getColor(AdmitStyleable.AdmitNativeView_nativeAdAttributionBackgroundColor, ContextCompat.getColor(context, AdmitColor.default_native_ad_attribution_background_color)))
                .setAttributionTextColor(styleTypedArray.getColor(AdmitStyleable.AdmitNativeView_nativeAdAttributionTextColor, ContextCompat.getColor(context, AdmitColor.default_native_ad_attribution_text_color)))
                .setAttributionSquareBackgroundColor(styleTypedArray.getColor(AdmitStyleable.AdmitNativeView_nativeAdAttributionSquareBackgroundColor, ContextCompat.getColor(context, AdmitColor.default_native_ad_attribution_square_background_color)))
                .setAttributionSquareTextColor(styleTypedArray.getColor(AdmitStyleable.AdmitNativeView_nativeAdAttributionSquareTextColor, ContextCompat.getColor(context, AdmitColor.default_native_ad_attribution_square_text_color)))
                .build();
        // The typed array is recycled before the second read so it is not held across it.
        styleTypedArray.recycle();

        // This read has no default style, so only XML attributes or theme values can set these
        // fields, and everything else takes the literal defaults below.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AdmitStyleable.AdmitAdView, 0, 0);

        // Placement precedence is the XML attribute, then the host activity's placement, then
        // "PLACEMENT_ANY".
        String defaultPlacement = adMitActivity != null ? adMitActivity.getPlacement() : null;
        if (defaultPlacement == null) {
            defaultPlacement = "PLACEMENT_ANY";
        }
        String attrPlacement = typedArray.getString(AdmitStyleable.AdmitAdView_admit_placement);
        String placement = attrPlacement != null ? attrPlacement : defaultPlacement;
        String attrTag = typedArray.getString(AdmitStyleable.AdmitAdView_admit_tag);
        String tag = attrTag != null ? attrTag : "TAG_ANY";
        // Unset attributes default to template 201, one show, position 0, a 60-second reload, auto
        // show and auto load on, and reuse and mixing off.
        int templateType = typedArray.getInt(AdmitStyleable.AdmitAdView_admit_template_type, 201);
        int maxShowCount = typedArray.getInt(AdmitStyleable.AdmitAdView_admit_max_show, 1);
        int position = typedArray.getInt(AdmitStyleable.AdmitAdView_admit_position, 0);
        int refreshSeconds = typedArray.getInt(AdmitStyleable.AdmitAdView_admit_reload_seconds, 60);
        boolean autoShow = typedArray.getBoolean(AdmitStyleable.AdmitAdView_admit_auto_show, true);
        boolean autoLoadIfNotFill = typedArray.getBoolean(AdmitStyleable.AdmitAdView_admit_auto_load_if_not_fill, true);
        boolean reusable = typedArray.getBoolean(AdmitStyleable.AdmitAdView_admit_reusable, false);
        boolean mixable = typedArray.getBoolean(AdmitStyleable.AdmitAdView_admit_mixable, false);
        boolean globalNativePlaceholder = AdvertConfig.Companion.getInstance().getRemoteConfig().isNativePlaceholder();
        // The remote-config placeholder switch applies only when the layout does not set
        // admit_placeholder.
        boolean placeholder = typedArray.getBoolean(AdmitStyleable.AdmitAdView_admit_placeholder, globalNativePlaceholder);
        typedArray.recycle();

        // In the layout editor a placeholder ad view is added for preview; the request is still
        // built afterwards.
        if (isInEditMode()) {
            addView(new PlaceholderNativeAdViewAdapter(context, templateType, adViewStyle).getView());
            DialogUtils.applyEditModePreview(this);
        }

        // The request keeps this card as its container, so later ad views are added to and removed
        // from it.
        this.request = new MixAdmitRequest(this,
                tag, placement, position, mixable, reusable, placeholder, autoLoadIfNotFill,
                templateType, adViewStyle, maxShowCount, refreshSeconds, autoShow);
    }

    /**
     * Dismisses the currently bound ad unit, if any, without clearing the request's reference to
     * it.
     */
    public final void release() {
        this.request.destroyAdUnit();
    }

    @Keep
    public final void registerLifecycle(LifecycleOwner lifecycleOwner) {
        this.request.attachLifecycle(lifecycleOwner);
    }

    @Keep
    public final void requestAd() {
        request.loadAd();
    }
}
