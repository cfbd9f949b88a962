/*
 * Declares an empty abstract helper type with no members or behavior.
 */
package wang.haloo.vpngo.studio;

public abstract class AdDisplayHelper {
}
