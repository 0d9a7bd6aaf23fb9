/*
 * WorkManager constraint controller for work that needs any connected network. It reads the shared
 * network-state tracker, applies only when the required network type is CONNECTED, and keeps work
 * waiting until the network qualifies, with a stricter test from API 26.
 */
package d3;

import androidx.work.impl.constraints.controllers.ConstraintController;

import android.content.Context;
import android.os.Build;

import androidx.work.impl.constraints.NetworkState;

import androidx.work.impl.constraints.trackers.Trackers;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import androidx.work.NetworkType;

public class NetworkConnectedController extends ConstraintController<NetworkState> {

    public NetworkConnectedController(Context context, TaskExecutor taskExecutor) {
        super(new Trackers(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
    }

    @Override
    public boolean isConstrained(NetworkState value) {
        boolean ableToRun;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the network must also be validated: a network that is connected but not
            // validated still returns true and keeps the work waiting.
            ableToRun = !(value.isConnected() && value.isValidated());
        } else {
            // Before API 26 a connection alone is enough to let the work run.
            ableToRun = !value.isConnected();
        }
        return ableToRun;
    }
}
