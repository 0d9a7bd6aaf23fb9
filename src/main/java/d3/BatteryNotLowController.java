package d3;

import android.content.Context;

import e3.Trackers;

import g3.WorkSpec;

import j3.TaskExecutor;

/**
 * Holds back work whose constraints require the battery not to be low.
 */
public class BatteryNotLowController extends ConstraintController<Boolean> {

    public BatteryNotLowController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getBatteryNotLowTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresBatteryNotLow();
    }

    @Override
    public boolean isConstrained(Boolean value) {
        // A false reading from the battery-not-low tracker means the work must wait.
        return !value;
    }
}
