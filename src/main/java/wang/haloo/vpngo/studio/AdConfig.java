/*
 * Gives platform handlers a narrower view of a platform config: its name and its banner and native
 * settings, each forwarded to the AdvertItem getters.
 */
package wang.haloo.vpngo.studio;

/**
 * A platform config as its handler reads it: the platform name and the banner and native
 * settings.
 */
public abstract class AdConfig extends AdvertItem {
    protected AdConfig(String group, String name, String className, String sdkName) {
        super(group, name, className, sdkName);
    }

    public String platformName() {
        return getName();
    }

    public BannerConfig bannerSetting() {
        return getBannerConfig();
    }

    public NativeConfig nativeSetting() {
        return getNativeConfig();
    }
}
