package wang.haloo.vpngo.studio;

import android.net.ConnectivityManager;

public abstract class NetworkCallbacks {
    /**
     * Both arguments are checked before registering. "<this>" labels the manager.
     */
    public static final void registerDefaultCallback(ConnectivityManager manager, ConnectivityManager.NetworkCallback networkCallback) {
        ParamChecks.checkNotNull(manager, "<this>");
        ParamChecks.checkNotNull(networkCallback, "networkCallback");
        manager.registerDefaultNetworkCallback(networkCallback);
    }
}
