/*
 * WorkManager constraint controller for work that needs a network that is not roaming. It reads
 * the network-state tracker and applies only when the required type is NOT_ROAMING. It checks
 * roaming from API 24 and falls back to a plain connection check below that.
 */
package d3;

import androidx.work.impl.constraints.controllers.ConstraintController;

import android.content.Context;
import android.os.Build;

import androidx.work.impl.constraints.NetworkState;

import androidx.work.impl.constraints.trackers.Trackers;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import androidx.work.Logger;
import androidx.work.NetworkType;

public class NetworkNotRoamingController extends ConstraintController<NetworkState> {
    public static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

    public NetworkNotRoamingController(Context context, TaskExecutor taskExecutor) {
        super(new Trackers(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;
    }

    @Override
    public boolean isConstrained(NetworkState value) {
        boolean ableToRun;
        // From API 24 both a connection and a non-roaming state are needed; a connected but
        // roaming network returns true and holds the work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ableToRun = !(value.isConnected() && value.isNotRoaming());
        } else {
            // The warning is written on each evaluation below API 24, not once.
            Logger.get().warning(TAG,
                    "Not-roaming network constraint is not supported before API 24, only checking"
                            + " for connected state.");
            // On pre-Android N, we don't have API to check roaming status.
            ableToRun = !value.isConnected();
        }
        return ableToRun;
    }


}
