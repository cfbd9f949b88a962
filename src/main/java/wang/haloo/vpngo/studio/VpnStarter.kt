package wang.haloo.vpngo.studio

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import wang.haloo.vpngo.lite.vnsdk.VpnProfile
import wang.haloo.vpngo.lite.vnsdk.core.OpenVPNService

/** Starts the VPN engine's service with a checked profile. */
object VpnStarter {
    /**
     * countryName labels the service's notification; proxyFlag asks the engine to route the app's
     * own traffic through the tunnel too.
     */
    @JvmStatic
    fun start(profile: VpnProfile, ctx: Context, countryName: String, proxyFlag: Boolean) {
        val intent = Intent(ctx, OpenVPNService::class.java)
            .putExtra(OpenVPNService.EXTRA_PROFILE, profile)
            .putExtra(OpenVPNService.EXTRA_COUNTRY, countryName)
            .putExtra(OpenVPNService.EXTRA_PROXY_APP, proxyFlag)
        ContextCompat.startForegroundService(ctx, intent)
    }
}
