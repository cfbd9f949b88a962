/*
 * Provides an init entry point whose body does nothing.
 */
package wang.haloo.vpngo.studio;

public abstract class StubUtils {
    public static void init() {
    }
}
