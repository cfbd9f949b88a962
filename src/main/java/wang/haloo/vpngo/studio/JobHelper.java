/*
 * Empty abstract class with no members of its own.
 */
package wang.haloo.vpngo.studio;

public abstract class JobHelper {
}
