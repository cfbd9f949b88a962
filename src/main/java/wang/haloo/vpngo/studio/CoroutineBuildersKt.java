/*
 * Static entry points that forward the withContext and launch coroutine builders to
 * BuildersCommonKt without changing any argument.
 */
package wang.haloo.vpngo.studio;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineStart;

public abstract class CoroutineBuildersKt {
    /**
     * Runs binaryFunction in coroutineContext and suspends the caller through continuation until
     * the block finishes.
     */
    public static final Object withContext(CoroutineContext coroutineContext, BinaryFunction binaryFunction, Continuation continuation) {
        return BuildersCommonKt.withContext(coroutineContext, binaryFunction, continuation);
    }

    public static final Job launch(CoroutineScopeHolder coroutineScopeHolder, CoroutineContext coroutineContext, CoroutineStart coroutineStart, BinaryFunction binaryFunction) {
        return BuildersCommonKt.launch(coroutineScopeHolder, coroutineContext, coroutineStart, binaryFunction);
    }

    /**
     * mask marks which of the optional arguments the caller omitted; it is passed on with marker
     * so that BuildersCommonKt can fill in their defaults.
     */
    public static Job launch$default(CoroutineScopeHolder coroutineScopeHolder, CoroutineContext coroutineContext, CoroutineStart coroutineStart, BinaryFunction binaryFunction, int mask, Object marker) {
        return BuildersCommonKt.launch$default(coroutineScopeHolder, coroutineContext, coroutineStart, binaryFunction, mask, marker);
    }
}
