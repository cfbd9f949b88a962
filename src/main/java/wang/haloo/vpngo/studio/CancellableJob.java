/*
 * Job interface that also exposes the CancellationException of the job.
 */
package wang.haloo.vpngo.studio;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;

public interface CancellableJob extends Job {
    CancellationException getCancellationException();
}
