/*
 * Fixed config for the "adMob" group, naming its handler class and the SDK class whose presence is
 * checked.
 */
package wang.haloo.vpngo.studio;

/** The Google Mobile Ads (AdMob) platform, handled by GoogleHandler. */
public final class AdmobConfig extends AdConfig {
    public AdmobConfig() {
        super("adMob", "adMob", "wang.haloo.vpngo.lite.mit.gp.GoogleHandler", "com.google.android.gms.ads.MobileAds");
    }
}
