// Stand-in for the OpenVPN client library's profile manager (wang.haloo.vpngo.lite.vnsdk.core): it
// remembers which profile the service last connected, until the user disconnects on purpose.
package wang.haloo.vpngo.lite.vnsdk.core

import android.content.Context
import wang.haloo.vpngo.lite.vnsdk.VpnProfile

object VpnProfiles {
    private const val PREFS = "vnsdk_profiles"
    private const val KEY_CONNECTED = "last_connected_profile"

    private fun prefs(ctx: Context) = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun setConnected(ctx: Context, profile: VpnProfile) {
        prefs(ctx).edit().putString(KEY_CONNECTED, profile.name).apply()
    }

    @JvmStatic
    fun setDisconnected(ctx: Context) {
        prefs(ctx).edit().remove(KEY_CONNECTED).apply()
    }
}
