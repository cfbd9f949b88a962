package wang.haloo.vpngo.studio;

public abstract class DebugProbesKt {
    public static final void probeCoroutineSuspended(Continuation continuation) {
        Intrinsics.e(continuation, "frame");
    }

    /**
     * Returns the same continuation it receives. None of these probes record anything.
     */
    public static final Continuation probeCoroutineCreated(Continuation continuation) {
        Intrinsics.e(continuation, "completion");
        return continuation;
    }

    public static final void probeCoroutineResumed(Continuation continuation) {
        Intrinsics.e(continuation, "frame");
    }
}
