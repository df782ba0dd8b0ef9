/*
 * Runs one step for a constraint-tracking worker while holding the lock on the worker's S0, so the
 * check of T0 and the call that follows form one atomic step for any code that synchronizes on S0.
 */
package work;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import future.ResultFuture;

public final class ConstraintWorkerRunnable implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final ResultFuture future;

    public ConstraintWorkerRunnable(ConstraintTrackingWorker constraintTrackingWorker, ResultFuture resultFuture) {
        this.worker = constraintTrackingWorker;
        this.future = resultFuture;
    }

    @Override
    public final void run() {
        synchronized (this.worker.S0) {
            if (this.worker.T0) {
                this.worker.b();
            } else {
                this.worker.U0.m(this.future);
            }
        }
    }
}
