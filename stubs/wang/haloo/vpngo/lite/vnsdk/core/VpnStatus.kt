// Stand-in for the OpenVPN client library's status hub (wang.haloo.vpngo.lite.vnsdk.core): it
// carries engine and app states, log lines and byte counts to registered listeners, always on the
// main thread.
package wang.haloo.vpngo.lite.vnsdk.core

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

object VpnStatus {

    interface StateListener {
        fun updateState(state: String?, logMsg: String?, resId: Int, level: ConnectionStatus, intent: Intent?)
    }

    /** Log listeners get onLogMessage; traffic listeners get onByteCount (totals and the change since the last count). */
    interface VpnStatusListener {
        fun onLogMessage(msg: String?) {}
        fun onByteCount(ins: Long, outs: Long, diffIn: Long, diffOut: Long) {}
    }

    private val stateListeners = CopyOnWriteArrayList<StateListener>()
    private val logListeners = CopyOnWriteArrayList<VpnStatusListener>()
    private val trafficListeners = CopyOnWriteArrayList<VpnStatusListener>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private var lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED
    private var lastIn = 0L
    private var lastOut = 0L

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    /**
     * A new state listener is only added here, so it hears nothing until the next update, while
     * the library calls it at once with the last known state.
     */
    @JvmStatic fun addStateListener(l: StateListener) { stateListeners.addIfAbsent(l) }
    @JvmStatic fun removeStateListener(l: StateListener) { stateListeners.remove(l) }
    @JvmStatic fun addLogListener(l: VpnStatusListener) { logListeners.addIfAbsent(l) }
    @JvmStatic fun removeLogListener(l: VpnStatusListener) { logListeners.remove(l) }
    @JvmStatic fun addTrafficListener(l: VpnStatusListener) { trafficListeners.addIfAbsent(l) }
    @JvmStatic fun removeTrafficListener(l: VpnStatusListener) { trafficListeners.remove(l) }

    /** True from a start until a not-connected level is reported. */
    @JvmStatic fun isVpnRunning(): Boolean = lastLevel != ConnectionStatus.LEVEL_NOTCONNECTED

    @JvmStatic
    @JvmOverloads
    fun updateStateString(state: String, msg: String, resId: Int, level: ConnectionStatus, intent: Intent? = null) {
        onMain {
            lastLevel = level
            stateListeners.forEach { it.updateState(state, msg, resId, level, intent) }
        }
    }

    /** Totals since the session started; a new session starting from lower totals reports no negative change. */
    @JvmStatic
    fun updateByteCount(inBytes: Long, outBytes: Long) {
        onMain {
            val diffIn = (inBytes - lastIn).coerceAtLeast(0)
            val diffOut = (outBytes - lastOut).coerceAtLeast(0)
            lastIn = inBytes
            lastOut = outBytes
            trafficListeners.forEach { it.onByteCount(inBytes, outBytes, diffIn, diffOut) }
        }
    }

    @JvmStatic
    fun logMessage(msg: String) {
        // Each line goes only to the current listeners and is not kept, while the library also
        // stores recent lines in a log buffer that can be read later.
        onMain { logListeners.forEach { it.onLogMessage(msg) } }
    }

    @JvmStatic
    fun logException(e: Exception) {
        Log.w("VpnStatus", e)
        logMessage(e.toString())
    }
}
