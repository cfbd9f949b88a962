/*
 * A Kotlin-style extension helper that registers a callback to follow the system default network.
 */
package wang.haloo.vpngo.studio;

import android.net.ConnectivityManager;

import kotlin.jvm.internal.Intrinsics;

public abstract class NetworkCallbacks {
    public static final void registerDefaultCallback(ConnectivityManager manager, ConnectivityManager.NetworkCallback networkCallback) {
        Intrinsics.checkNotNullParameter(manager, "<this>");
        Intrinsics.checkNotNullParameter(networkCallback, "networkCallback");
        // This needs API level 24 or later, and the callback stays registered until it is
        // unregistered on the same manager.
        manager.registerDefaultNetworkCallback(networkCallback);
    }
}
