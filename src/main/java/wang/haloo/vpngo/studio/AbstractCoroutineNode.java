/*
 * Abstract subclass of CoroutineNodeBase that adds no members of its own.
 */
package wang.haloo.vpngo.studio;

public abstract class AbstractCoroutineNode extends CoroutineNodeBase {
}
