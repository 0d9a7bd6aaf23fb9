/*
 * WorkManager constraint controller for work that needs a metered network. It reads the
 * network-state tracker and applies only when the required type is METERED. It lets work run on a
 * connected metered network from API 26, and before that checks only the connection.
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

public class NetworkMeteredController extends ConstraintController<NetworkState> {
    /**
     * Prefixed so these warnings share WorkManager's logging tag scheme.
     */
    public static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public NetworkMeteredController(Context context, TaskExecutor taskExecutor) {
        super(new Trackers(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
    }

    @Override
    public boolean isConstrained(NetworkState value) {
        boolean ableToRun;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A connected but unmetered network returns true, so the work keeps waiting.
            ableToRun = !(value.isConnected() && value.isMetered());
        } else {
            // Logged on every check on older devices, since each call takes this branch.
            Logger.get().warning(TAG,
                    "Metered network constraint is not supported before API 26, only checking for"
                            + " connected state.");
            // Any connected network, metered or not, lets the work run here.
            ableToRun = !value.isConnected();
        }
        return ableToRun;
    }
}
