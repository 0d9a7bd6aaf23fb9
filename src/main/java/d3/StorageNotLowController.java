/*
 * WorkManager constraint controller for the storage-not-low requirement. It takes the
 * storage-not-low tracker's value, applies only to specs that ask for it, and holds work back
 * while that value is false.
 */
package d3;

import androidx.work.impl.constraints.controllers.ConstraintController;

import android.content.Context;

import androidx.work.impl.constraints.trackers.Trackers;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class StorageNotLowController extends ConstraintController<Boolean> {

    public StorageNotLowController(Context context, TaskExecutor taskExecutor) {
        super(new Trackers(context, taskExecutor).getStorageNotLowTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresStorageNotLow();
    }

    /**
     * A null tracker value would throw when unboxed.
     */
    @Override
    public boolean isConstrained(Boolean value) {
        // Always allow the request when storage is not low.
        return !value;
    }
}
