package d3;

import android.content.Context;

import e3.Trackers;

import g3.WorkSpec;

import j3.TaskExecutor;

/**
 * Holds back work whose constraints require the device to be charging.
 */
public class BatteryChargingController extends ConstraintController<Boolean> {

    public BatteryChargingController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getBatteryChargingTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresCharging();
    }

    @Override
    public boolean isConstrained(Boolean value) {
        // A false reading from the charging tracker means the work must wait.
        return !value;
    }
}
