package d3;

import android.content.Context;

import e3.Trackers;

import g3.WorkSpec;

import j3.TaskExecutor;

/**
 * Holds back work that requires storage not to be low until the tracker reports true.
 */
public class StorageNotLowController extends ConstraintController<Boolean> {

    public StorageNotLowController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getStorageNotLowTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresStorageNotLow();
    }

    @Override
    public boolean isConstrained(Boolean value) {
        // Always allow the request when storage is not low.
        return !value;
    }
}
