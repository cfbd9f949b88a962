/*
 * Reports per ad tag whether initialisation succeeded, or failed with an error.
 */
package wang.haloo.vpngo.lite.mit.listener;

import androidx.annotation.Keep;

@Keep
public interface AdvertInitListener {
    @Keep
    void onInitSuccess(String adTag);

    @Keep
    void onInitFail(String adTag, String err);
}
