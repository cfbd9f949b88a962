/*
 * Holds one static method whose body is empty, so calling it has no effect.
 */
package wang.haloo.vpngo.studio;

public abstract class NoOpHelper {

    public static void doNothing() {
    }
}
