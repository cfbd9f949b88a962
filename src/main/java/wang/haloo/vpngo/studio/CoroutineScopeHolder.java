/*
 * Interface for objects that supply a CoroutineContext through one getter.
 */
package wang.haloo.vpngo.studio;

import kotlin.coroutines.CoroutineContext;

public interface CoroutineScopeHolder {

    CoroutineContext getCoroutineContext();
}
