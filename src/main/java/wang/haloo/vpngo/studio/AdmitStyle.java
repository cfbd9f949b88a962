/*
 * Exposes the AdmitNativeView style resource id as a static field read at run time.
 */
package wang.haloo.vpngo.studio;

/**
 * Copies of the ad widgets' R.style ids (see AdmitResourceIds).
 */
public final class AdmitStyle {

    private AdmitStyle() {
    }

    public static int AdmitNativeView = R.style.AdmitNativeView;
}
