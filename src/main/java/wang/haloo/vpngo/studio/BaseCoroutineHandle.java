/*
 * Abstract class joining BaseCoroutine with ConstraintListener, adding no members.
 */
package wang.haloo.vpngo.studio;

public abstract class BaseCoroutineHandle extends BaseCoroutine implements ConstraintListener {
}
