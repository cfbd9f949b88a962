/*
 * When invoked with a Throwable, tells parentJob that the job from getJob was cancelled. It also
 * passes child cancellation on to that job's onChildCancelled.
 */
package wang.haloo.vpngo.studio;

public final class CancelHandler extends AbstractHandler implements CancelHandlerBase {

    public final JobNode parentJob;

    public CancelHandler(JobNode parentJob) {
        this.parentJob = parentJob;
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        return getJob().onChildCancelled(cause);
    }

    @Override
    public Object invoke(Object o) {
        cancelParent((Throwable) o);
        return NoResult.INSTANCE;
    }

    @Override
    public void cancelParent(Throwable cause) {
        // Only getJob() reaches parentJob; the cause is not passed along.
        parentJob.parentCancelled(getJob());
    }
}
