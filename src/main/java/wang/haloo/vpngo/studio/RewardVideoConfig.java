package wang.haloo.vpngo.studio;

/** RewardVideo 广告配置: the shared limits only (applyCtrl). */
public final class RewardVideoConfig extends AdTypeConfig {
    public RewardVideoConfig(String group) {
        super(group, "reward_video");
    }
}
