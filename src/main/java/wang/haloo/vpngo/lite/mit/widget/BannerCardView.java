/*
 * Provides a CardView that reads ad settings from XML and builds a BannerRequest with itself as
 * the container. Each constructor calls the super constructor first and then createRequest, so the
 * request field is set before any caller can use registerLifecycle or requestAd, both of which
 * delegate to it.
 */
package wang.haloo.vpngo.lite.mit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.cardview.widget.CardView;

import wang.haloo.vpngo.lite.mit.config.AdvertConfig;
import wang.haloo.vpngo.studio.AdmitStyleable;
import wang.haloo.vpngo.studio.AdxLogger;
import androidx.lifecycle.LifecycleOwner;

public final class BannerCardView extends CardView {

    public final BannerRequest request;
    public static final Companion companion = new Companion();

    public static final AdxLogger logger = AdxLogger.Companion.create(3);

    public BannerCardView(Context context) {
        super(context);
        this.request = createRequest(context, null);
    }

    public BannerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.request = createRequest(context, attrs);
    }

    public BannerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.request = createRequest(context, attrs);
    }

    /**
     * Unlike the native view, placement has no activity fallback and goes straight to
     * "PLACEMENT_ANY". Unset attributes give tag "TAG_ANY", template 101, no reuse and auto load
     * on. The placeholder default comes from the remote config's banner switch unless
     * admit_placeholder is set. The typed array is recycled before the request is built.
     */
    public final BannerRequest createRequest(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, AdmitStyleable.AdmitAdView, 0, 0);
        String placement = typedArray.getString(AdmitStyleable.AdmitAdView_admit_placement);
        if (placement == null) {
            placement = "PLACEMENT_ANY";
        }
        String tag = typedArray.getString(AdmitStyleable.AdmitAdView_admit_tag);
        if (tag == null) {
            tag = "TAG_ANY";
        }
        int type = typedArray.getInt(AdmitStyleable.AdmitAdView_admit_template_type, 101);
        boolean isReuseable = typedArray.getBoolean(AdmitStyleable.AdmitAdView_admit_reusable, false);
        boolean autoLoadIfNotFill = typedArray.getBoolean(AdmitStyleable.AdmitAdView_admit_auto_load_if_not_fill, true);

        boolean globalBannerPlaceholder = AdvertConfig.Companion.getInstance().getRemoteConfig().isBannerPlaceholder();
        boolean placeholder = typedArray.getBoolean(AdmitStyleable.AdmitAdView_admit_placeholder, globalBannerPlaceholder);
        typedArray.recycle();
        return new BannerRequest(
                this,
                tag,
                placement,
                isReuseable,
                autoLoadIfNotFill,
                placeholder,
                type);
    }

    @Keep
    public final void registerLifecycle(LifecycleOwner lifecycleOwner) {
        this.request.attachLifecycle(lifecycleOwner);
    }

    @Keep
    public final void requestAd() {
        request.loadAd();
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
