/*
 * Coroutine scope that wraps a fixed, non-null CoroutineContext and can be closed like a stream.
 * Calling close cancels the Job found in that context, which stops the coroutines that were
 * launched in the scope.
 */
package wang.haloo.vpngo.studio;

import java.io.Closeable;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.JobKt;

public final class ContextScope implements CoroutineScopeHolder, Closeable {
    public final CoroutineContext context;

    public ContextScope(CoroutineContext coroutineContext) {
        Intrinsics.checkNotNullParameter(coroutineContext, "context");
        // The context is stored as given; every later getCoroutineContext call returns this same
        // object.
        this.context = coroutineContext;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.context;
    }

    @Override
    public void close() {
        // The scope's context is cancelled without a cause.
        JobKt.cancel(getCoroutineContext(), null);
    }
}
