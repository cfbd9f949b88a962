/*
 * Contract for one activity's ad events, keyed by getTag(); every event carries the AdInfo of the
 * unit involved.
 */
package wang.haloo.vpngo.studio;

/**
 * Receives the ad events of one activity; the tag is the activity's name.
 */
public interface AdCallbackListener {
    String getTag();

    void onAdClose(AdInfo adInfo, boolean isReward);

    void onAdClick(AdInfo adInfo);

    void onAdShow(AdInfo adInfo);

    void onAdLoadFail(AdInfo adInfo, String error);

    void onAdLoad(boolean isCurrent, AdInfo adInfo);
}
