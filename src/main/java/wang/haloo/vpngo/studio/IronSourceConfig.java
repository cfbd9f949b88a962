/*
 * Describes the ironSource platform to AdConfig by name, handler class and SDK class, and carries
 * the app key given at construction.
 */
package wang.haloo.vpngo.studio;

/** The ironSource platform; its SDK and handler are not part of this app, so it is never registered. */
public final class IronSourceConfig extends AdConfig {
    public final String appKey;

    public IronSourceConfig(String appKey) {
        super("ironSource", "ironSource", "wang.haloo.vpngo.lite.mit.is.IronSourceHandler", "com.ironsource.mediationsdk.IronSource");
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
