/*
 * WorkManager constraint controller for the charging requirement. It is fed by the
 * battery-charging tracker, applies only to work specs that require charging, and holds such work
 * back while the tracked value is false.
 */
package d3;

import androidx.work.impl.constraints.controllers.ConstraintController;

import android.content.Context;

import androidx.work.impl.constraints.trackers.Trackers;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class BatteryChargingController extends ConstraintController<Boolean> {

    public BatteryChargingController(Context context, TaskExecutor taskExecutor) {
        super(new Trackers(context, taskExecutor).getBatteryChargingTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresCharging();
    }

    @Override
    public boolean isConstrained(Boolean value) {
        // True, meaning the work must wait, when the device is not charging; a null value would
        // throw on unboxing.
        return !value;
    }
}
