/*
 * Extends DisposableHandle without adding methods, so implementers provide only dispose.
 */
package wang.haloo.vpngo.studio;

import kotlinx.coroutines.DisposableHandle;

public interface FlowHandle extends DisposableHandle {
}
