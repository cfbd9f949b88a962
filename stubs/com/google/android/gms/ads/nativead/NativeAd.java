// Stand-in for the Google Mobile Ads SDK, which is not served here: no network, loads of a non-empty
// ad unit id succeed on the main looper, an empty id fails; only the members the app calls.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

/**
 * A loaded native ad (made by AdLoader): plain text assets naming its unit id and a solid-colour
 * icon. Binding it to a NativeAdView reports the impression, once, to the loader's AdListener.
 */
public abstract class NativeAd {
    private final String adUnitId;
    private final AdListener adListener;
    private boolean impressionReported;

    protected NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getHeadline() {
        // Headline, body and call to action are fixed text here, whereas a real ad's assets come
        // from the served creative.
        return "Sample ad";
    }

    public String getBody() {
        return "Ad unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(Color.rgb(0xFF, 0x98, 0x00));
            }
        };
    }

    /** Called by NativeAdView.setNativeAd. */
    void onBound() {
        if (!impressionReported) {
            impressionReported = true;
            if (adListener != null) {
                adListener.onAdImpression();
            }
        }
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
