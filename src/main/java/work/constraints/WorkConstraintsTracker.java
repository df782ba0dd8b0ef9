/*
 * Tracks the conditions that gate background work, namely charging, battery level, storage and
 * several network states, through a fixed array of seven controllers. It answers whether a given
 * work item is currently blocked. updateWorkSpecs hands a new set of work to every controller,
 * detaching and then reattaching this tracker as each controller's callback around the swap.
 * clearPendingWork empties every controller that holds work. All three operations hold the same
 * lock, so a query never runs between the steps of an update or clear.
 */
package work.constraints;

import android.content.Context;

import controllers.BatteryLevelConstraintController;
import controllers.ChargingConstraintController;
import controllers.ConnectedNetworkConstraintController;
import controllers.MeteredNetworkConstraintController;
import controllers.NotRoamingNetworkConstraintController;
import controllers.StorageConstraintController;
import controllers.UnmeteredNetworkConstraintController;
import controllers.WorkConstraintController;

import executors.WorkTaskExecutor;

import logging.WorkLogger;

import model.WorkSpecRecord;

public final class WorkConstraintsTracker implements WorkConstraintController.Callback {
    public static final String TAG = WorkLogger.tag("WorkConstraintsTracker");
    public final WorkConstraintsListener callback;
    public final WorkConstraintController<?>[] controllers;
    public final Object lock;

    public WorkConstraintsTracker(Context context, WorkTaskExecutor taskExecutor, WorkConstraintsListener callback) {
        // Using the application context keeps the long-lived controllers from referencing a
        // shorter-lived component passed in by the caller.
        Context applicationContext = context.getApplicationContext();
        this.callback = callback;
        this.controllers = new WorkConstraintController[]{new ChargingConstraintController(applicationContext, taskExecutor), new BatteryLevelConstraintController(applicationContext, taskExecutor), new StorageConstraintController(applicationContext, taskExecutor), new ConnectedNetworkConstraintController(applicationContext, taskExecutor), new UnmeteredNetworkConstraintController(applicationContext, taskExecutor), new NotRoamingNetworkConstraintController(applicationContext, taskExecutor), new MeteredNetworkConstraintController(applicationContext, taskExecutor)};
        // Guards controller state across isConstrained, updateWorkSpecs and clearPendingWork.
        this.lock = new Object();
    }

    // Returns true when no controller currently constrains the given work.
    public final boolean isConstrained(String workSpecId) {
        boolean met;
        WorkConstraintController[] controllerArray;
        synchronized (this.lock) {
            controllerArray = this.controllers;
            int length = controllerArray.length;
            int i = 0;
            // Scans controllers in order. The first one that has a non-null value, judges that
            // value constraining and tracks this id ends the scan, leaving i on it for the log
            // message. A controller whose value is still null never blocks. For example, with no
            // network and the id tracked by the connected-network controller at index 3, the scan
            // stops at i = 3 and the method returns false.
            while (true) {
                if (i >= length) {
                    met = true;
                    break;
                }
                WorkConstraintController controller = controllerArray[i];
                Object value = controller.currentValue;
                if (value != null && controller.isConstrained(value) && controller.workSpecIds.contains(workSpecId)) {
                    met = false;
                    break;
                }
                i++;
            }
            if (!met) {
                WorkLogger.get().debug(TAG, String.format("Work %s constrained by %s", new Object[]{workSpecId, controllerArray[i].getClass().getSimpleName()}));
            }
        }
        return met;
    }

    public final void updateWorkSpecs(Iterable<WorkSpecRecord> iterable) {
        synchronized (this.lock) {
            for (WorkConstraintController controller : this.controllers) {
                // First detaches this tracker from every attached controller, calling
                // updateCallback with null and the current value, before their tracked work is
                // replaced.
                if (controller.callback != null) {
                    controller.callback = null;
                    controller.updateCallback(null, controller.currentValue);
                }
            }
            // Every controller receives the same iterable, so it is iterated seven times and must
            // support repeated iteration.
            for (WorkConstraintController<?> controller : this.controllers) {
                controller.replace(iterable);
            }
            for (WorkConstraintController controller : this.controllers) {
                // Reattaches this tracker only where it is not already the callback, again passing
                // the controller's current value.
                if (controller.callback != this) {
                    controller.callback = this;
                    controller.updateCallback(this, controller.currentValue);
                }
            }
        }
    }

    public final void clearPendingWork() {
        synchronized (this.lock) {
            for (WorkConstraintController controller : this.controllers) {
                // Only controllers that hold work are cleared and removed from their tracker;
                // empty ones are skipped, so a second call does nothing.
                if (!controller.workSpecIds.isEmpty()) {
                    controller.workSpecIds.clear();
                    controller.tracker.removeListener(controller);
                }
            }
        }
    }
}
