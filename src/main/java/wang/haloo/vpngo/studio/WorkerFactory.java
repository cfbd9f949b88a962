/*
 * Interface for creating a WorkerResult from an app context, a task UUID and input data.
 */
package wang.haloo.vpngo.studio;

import android.content.Context;

import java.util.UUID;

public interface WorkerFactory {
    public WorkerResult createWorker(Context appContext, UUID taskId, androidx.work.b inputData);
}
