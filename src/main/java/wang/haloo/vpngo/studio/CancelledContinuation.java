/*
 * Represents a continuation ended by cancellation, with a one-shot flag that only the first
 * resumer can set. The cause passed to the superclass is never null.
 */
package wang.haloo.vpngo.studio;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class CancelledContinuation extends ContinuationBase {
    /**
     * Works on _resumed atomically, so the flag needs no lock.
     */
    public static final AtomicIntegerFieldUpdater resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(CancelledContinuation.class, "_resumed");
    private volatile int _resumed;

    public CancelledContinuation(Continuation continuation, Throwable cause, boolean handled) {
        // A null cause is replaced by a CancellationException whose message names the
        // continuation.
        super(cause != null ? cause : new CancellationException("Continuation " + continuation + " was cancelled normally"), handled);
        this._resumed = 0;
    }

    public final boolean tryMarkResumed() {
        // Returns true for exactly one caller, the one that moves 0 to 1; every later call returns
        // false.
        return resumedUpdater.compareAndSet(this, 0, 1);
    }
}
