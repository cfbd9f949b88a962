package wang.haloo.vpngo.studio;

/** RewardInterstitial 广告配置: the shared limits only (applyCtrl). */
public final class RewardInterstitialConfig extends AdTypeConfig {
    public RewardInterstitialConfig(String group) {
        super(group, "reward_interstitial");
    }
}
