/*
 * Empty abstract class that declares no members or behavior.
 */
package wang.haloo.vpngo.studio;

public abstract class AbstractAdHolder {
}
