// Stand-in for the OpenVPN client library's VPN service (wang.haloo.vpngo.lite.vnsdk.core): no tunnel
// device and no VPN server can be had here, so a start with a valid profile reports CONNECTED and then
// the app's own byte counts (TrafficStats for its uid, 0 where the host has none) every 2 s; a stop
// reports DISCONNECTED.
package wang.haloo.vpngo.lite.vnsdk.core

import android.content.Intent
import android.net.TrafficStats
import android.net.VpnService
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.lite.vnsdk.VpnProfile

class OpenVPNService : VpnService() {

    private val handler = Handler(Looper.getMainLooper())
    private var rxStart = 0L
    private var txStart = 0L

    private val binder = object : IOpenVPNService.Stub() {
        // replaceConnection is ignored here and every call ends the session, while the library
        // passes it on to its management connection.
        override fun stopVPN(replaceConnection: Boolean): Boolean = stopSession()
    }

    private val byteCounter = object : Runnable {
        override fun run() {
            VpnStatus.updateByteCount(rxBytes() - rxStart, txBytes() - txStart)
            handler.postDelayed(this, BYTE_COUNT_INTERVAL)
        }
    }

    private fun rxBytes(): Long = TrafficStats.getUidRxBytes(applicationInfo.uid).coerceAtLeast(0)
    private fun txBytes(): Long = TrafficStats.getUidTxBytes(applicationInfo.uid).coerceAtLeast(0)

    override fun onBind(intent: Intent?): IBinder? =
        if (START_SERVICE == intent?.action) binder else super.onBind(intent)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val profile = intent?.getSerializableExtra(EXTRA_PROFILE) as? VpnProfile
        val check = profile?.checkProfile(this) ?: R.string.no_profile_given
        if (profile == null || check != R.string.no_error_found) {
            VpnStatus.logMessage(getString(check))
            VpnStatus.updateStateString("NOPROCESS", getString(check), R.string.state_noprocess, ConnectionStatus.LEVEL_NOTCONNECTED)
            if (running == null) stopSelf(startId)
            return START_NOT_STICKY
        }
        val notification = NotificationCompat.Builder(this, "openvpn_newstat")
            .setSmallIcon(android.R.drawable.ic_lock_lock)
            .setContentTitle(getString(R.string.state_connected))
            .setContentText(intent.getStringExtra(EXTRA_COUNTRY).orEmpty())
            .setOngoing(true)
            .build()
        startForeground(NOTIFICATION_ID, notification)
        running?.handler?.removeCallbacks(running!!.byteCounter)
        running = this
        VpnProfiles.setConnected(this, profile)
        val remote = profile.connections.first()
        VpnStatus.logMessage("Session to ${remote.host}:${remote.port}, own app routed: ${intent.getBooleanExtra(EXTRA_PROXY_APP, false)}")
        rxStart = rxBytes()
        txStart = txBytes()
        VpnStatus.updateStateString("CONNECTED", "", R.string.state_connected, ConnectionStatus.LEVEL_CONNECTED)
        handler.postDelayed(byteCounter, BYTE_COUNT_INTERVAL)
        return START_NOT_STICKY
    }

    override fun onRevoke() {
        stopSession()
        super.onRevoke()
    }

    override fun onDestroy() {
        if (running === this) stopSession()
        super.onDestroy()
    }

    companion object {
        const val START_SERVICE = "wang.haloo.vpngo.lite.vnsdk.START_SERVICE"
        const val EXTRA_PROFILE = "wang.haloo.vpngo.lite.vnsdk.PROFILE"
        const val EXTRA_COUNTRY = "wang.haloo.vpngo.lite.vnsdk.COUNTRY"
        const val EXTRA_PROXY_APP = "wang.haloo.vpngo.lite.vnsdk.PROXY_APP"
        private const val NOTIFICATION_ID = 1001
        private const val BYTE_COUNT_INTERVAL = 2000L

        /** The instance holding the session (one per process, whichever instance a binder call reaches). */
        private var running: OpenVPNService? = null

        private fun stopSession(): Boolean {
            val service = running ?: return false
            running = null
            service.handler.removeCallbacks(service.byteCounter)
            VpnStatus.updateStateString("DISCONNECTED", "", R.string.state_disconnected, ConnectionStatus.LEVEL_NOTCONNECTED)
            ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE)
            service.stopSelf()
            return true
        }
    }
}
