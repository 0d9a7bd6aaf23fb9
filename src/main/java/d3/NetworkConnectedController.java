package d3;

import android.content.Context;
import android.os.Build;

import c3.NetworkState;

import e3.Trackers;

import g3.WorkSpec;

import j3.TaskExecutor;

import app.futures.NetworkType;

/**
 * Applies to work that requires the CONNECTED network type.
 */
public class NetworkConnectedController extends ConstraintController<NetworkState> {

    public NetworkConnectedController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
    }

    @Override
    public boolean isConstrained(NetworkState value) {
        boolean ableToRun;
        // From API 26 the network must also be validated. Older versions check only that it is
        // connected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ableToRun = !(value.isConnected() && value.isValidated());
        } else {
            ableToRun = !value.isConnected();
        }
        // True means the work is blocked.
        return ableToRun;
    }
}
