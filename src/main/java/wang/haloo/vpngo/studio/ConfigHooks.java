/*
 * Offers a static init method whose empty body does nothing.
 */
package wang.haloo.vpngo.studio;

public abstract class ConfigHooks {
    public static void init() {}
}
