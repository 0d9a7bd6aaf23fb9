/*
 * WorkManager constraint controller for work that needs an unmetered network. It reads the
 * network-state tracker, applies to UNMETERED work and, from API 30, to TEMPORARILY_UNMETERED
 * work, and holds the work while the network is down or metered.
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

public class NetworkUnmeteredController extends ConstraintController<NetworkState> {

    public NetworkUnmeteredController(Context context, TaskExecutor taskExecutor) {
        super(new Trackers(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        // For example, a TEMPORARILY_UNMETERED spec is governed here on API 30, but on API 29 this
        // returns false and the spec is not handled by this controller.
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.UNMETERED
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && workSpec.constraints.getRequiredNetworkType()
                == NetworkType.TEMPORARILY_UNMETERED);
    }

    @Override
    public boolean isConstrained(NetworkState value) {
        // There is no API-level branch: disconnected or metered both keep the work waiting.
        return !value.isConnected() || value.isMetered();
    }
}
