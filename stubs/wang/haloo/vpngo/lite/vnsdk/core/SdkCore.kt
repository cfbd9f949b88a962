// Stand-in for the OpenVPN client library's start-up hook (wang.haloo.vpngo.lite.vnsdk.core): it
// sends the engine's log lines to the platform log.
package wang.haloo.vpngo.lite.vnsdk.core

import android.content.Context
import android.util.Log

class SdkCore {
    fun init(ctx: Context) {
        VpnStatus.addLogListener(logcat)
    }

    private companion object {
        val logcat = object : VpnStatus.VpnStatusListener {
            override fun onLogMessage(msg: String?) {
                Log.i("vnsdk", msg.orEmpty())
            }
        }
    }
}
