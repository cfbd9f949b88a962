/*
 * Interface that declares no methods, so implementers need nothing.
 */
package wang.haloo.vpngo.studio;

public interface AdCallback2 {
}
