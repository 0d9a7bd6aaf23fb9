/*
 * WorkManager constraint controller for the battery-not-low requirement. It listens to the
 * battery-not-low tracker, applies only to work specs that ask for it, and holds that work back
 * while the tracker reports false.
 */
package d3;

import androidx.work.impl.constraints.controllers.ConstraintController;

import android.content.Context;

import androidx.work.impl.constraints.trackers.Trackers;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class BatteryNotLowController extends ConstraintController<Boolean> {

    public BatteryNotLowController(Context context, TaskExecutor taskExecutor) {
        super(new Trackers(context, taskExecutor).getBatteryNotLowTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresBatteryNotLow();
    }

    @Override
    public boolean isConstrained(Boolean value) {
        // True, so the work waits, while the battery is low; a null value would throw on unboxing.
        return !value;
    }
}
