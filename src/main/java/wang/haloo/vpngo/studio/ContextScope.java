package wang.haloo.vpngo.studio;

import java.io.Closeable;

import kotlin.coroutines.CoroutineContext;

public final class ContextScope implements CoroutineScopeHolder, Closeable {
    public final CoroutineContext context;

    public ContextScope(CoroutineContext coroutineContext) {
        Intrinsics.e(coroutineContext, "context");
        this.context = coroutineContext;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.context;
    }

    @Override
    public void close() {
        // Mask 1 leaves the cause argument at its default when the scope's context is cancelled.
        JobUtils.cancel$default(getCoroutineContext(), null, 1, null);
    }
}
