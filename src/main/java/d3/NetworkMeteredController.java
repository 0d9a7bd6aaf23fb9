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
 * Applies only to work that requires the METERED network type.
 */
public class NetworkMeteredController extends ConstraintController<NetworkState> {
    public static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public NetworkMeteredController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
    }

    @Override
    public boolean isConstrained(NetworkState value) {
        boolean ableToRun;
        // Metered status is checked only from API 26. Below that, any connected network satisfies
        // the constraint, and a warning is logged on every check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ableToRun = !(value.isConnected() && value.isMetered());
        } else {
            Logger.get().warning(TAG,
                    "Metered network constraint is not supported before API 26, only checking for"
                            + " connected state.");
            ableToRun = !value.isConnected();
        }
        // True means the work is blocked.
        return ableToRun;
    }
}
