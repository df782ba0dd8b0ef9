/*
 * Abstract job with an id that decides, per ClientConnection, whether to run and which ApiFeature
 * values it covers.
 */
package app.lifecycle;

import common.ApiFeature;

public abstract class TaskJob extends BaseJob {

    public TaskJob(int jobId) {
        super(jobId);
    }

    public abstract ApiFeature[] getTasks(ClientConnection<?> taskKey);

    public abstract boolean shouldRun(ClientConnection<?> taskKey);
}
