// Stand-in for the Google Mobile Ads SDK, which is not served here: no network, loads of a non-empty
// ad unit id succeed on the main looper, an empty id fails; only the members the app calls.
package com.google.android.gms.ads;

/** An ad request; the stand-in needs no targeting data. */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
