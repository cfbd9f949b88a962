/*
 * Empty marker interface that declares no methods.
 */
package wang.haloo.vpngo.studio;

public interface ConstraintListener {
}
