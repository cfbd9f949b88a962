/*
 * Holds one resource id constant; the private constructor blocks instantiation.
 */
package wang.haloo.vpngo.studio;

public final class RemoteConfigResources {
    public static int remote_config_release = 2132082689;

    private RemoteConfigResources() {
    }
}
