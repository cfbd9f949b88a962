/*
 * Names the MAX platform, its handler class and its SDK class to AdConfig, and takes no settings
 * of its own.
 */
package wang.haloo.vpngo.studio;

/** The AppLovin MAX platform; its SDK and handler are not part of this app, so it is never registered. */
public final class MaxConfig extends AdConfig {
    public MaxConfig() {
        super("max", "max", "wang.haloo.vpngo.lite.mit.max.MaxHandler", "com.applovin.sdk.AppLovinSdk");
    }
}
