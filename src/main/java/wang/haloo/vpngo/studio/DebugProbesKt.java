/*
 * Debug probe hooks that only check their argument for null. probeCoroutineCreated returns the
 * continuation it was given, unchanged.
 */
package wang.haloo.vpngo.studio;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public abstract class DebugProbesKt {
    /**
     * Apart from the null check, this does nothing.
     */
    public static final void probeCoroutineSuspended(Continuation continuation) {
        Intrinsics.checkNotNullParameter(continuation, "frame");
    }

    public static final Continuation probeCoroutineCreated(Continuation continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        return continuation;
    }

    /**
     * Apart from the null check, this does nothing.
     */
    public static final void probeCoroutineResumed(Continuation continuation) {
        Intrinsics.checkNotNullParameter(continuation, "frame");
    }
}
