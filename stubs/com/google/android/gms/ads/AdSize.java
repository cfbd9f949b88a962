// Stand-in for the Google Mobile Ads SDK, which is not served here: no network, loads of a non-empty
// ad unit id succeed on the main looper, an empty id fails; only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size in dp. */
public final class AdSize {
    final int widthDp;
    final int heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** A full-width banner: its height grows with the width, from 50 dp up to 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // The context is ignored, unlike in the SDK, which reads the screen; a width of 480 dp
        // gives 60 dp.
        int height = Math.max(50, Math.min(90, widthDp / 8));
        return new AdSize(widthDp, height);
    }
}
