// Stand-in for the Google Mobile Ads SDK, which is not served here: no network, loads of a non-empty
// ad unit id succeed on the main looper, an empty id fails; only the members the app calls.
package com.google.android.gms.ads;

/** Events of a banner or native ad; every method is a no-op unless overridden. */
public abstract class AdListener {
    public AdListener() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
