// Stand-in for the Google Mobile Ads SDK, which is not served here: no network, loads of a non-empty
// ad unit id succeed on the main looper, an empty id fails; only the members the app calls.
package com.google.android.gms.ads;

/** An error reported when an ad fails to load or to show. */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Unlike the SDK's AdError, which prints its fields as JSON, this gives domain(code): message.
     */
    @Override
    public String toString() {
        return domain + "(" + code + "): " + message;
    }
}
