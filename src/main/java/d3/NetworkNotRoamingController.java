package d3;

import android.content.Context;
import android.os.Build;

import c3.NetworkState;

import e3.Trackers;

import g3.WorkSpec;

import j3.TaskExecutor;

import app.futures.Logger;
import app.futures.NetworkType;

/**
 * Applies only to work that requires the NOT_ROAMING network type.
 */
public class NetworkNotRoamingController extends ConstraintController<NetworkState> {
    public static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

    public NetworkNotRoamingController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;
    }

    @Override
    public boolean isConstrained(NetworkState value) {
        boolean ableToRun;
        // Roaming status is checked only from API 24. Below that, any connected network satisfies
        // the constraint, and a warning is logged on every check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ableToRun = !(value.isConnected() && value.isNotRoaming());
        } else {
            Logger.get().warning(TAG,
                    "Not-roaming network constraint is not supported before API 24, only checking"
                            + " for connected state.");
            // On pre-Android N, we don't have API to check roaming status.
            ableToRun = !value.isConnected();
        }
        // True means the work is blocked.
        return ableToRun;
    }


}
