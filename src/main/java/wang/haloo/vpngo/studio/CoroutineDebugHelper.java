/*
 * installDebugHooks is a static method whose body does nothing.
 */
package wang.haloo.vpngo.studio;

public abstract class CoroutineDebugHelper {
    public static void installDebugHooks() {
    }
}
