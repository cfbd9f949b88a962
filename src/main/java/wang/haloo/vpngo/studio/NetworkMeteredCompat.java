/*
 * Reports whether the active network is metered by delegating, through a nested helper, to
 * ConnectivityManager.isActiveNetworkMetered, with no API-level check.
 */
package wang.haloo.vpngo.studio;

import android.net.ConnectivityManager;

public abstract class NetworkMeteredCompat {

    /**
     * A null manager throws NullPointerException.
     */
    public static boolean isNetworkMetered(ConnectivityManager connectivityManager) {
        return NetworkMeteredApi.isActiveNetworkMetered(connectivityManager);
    }

    public static abstract class NetworkMeteredApi {

        public static boolean isActiveNetworkMetered(ConnectivityManager connectivityManager) {
            return connectivityManager.isActiveNetworkMetered();
        }
    }
}
