/*
 * Tracks VPN connection state for the UI and drives connect attempts. The ViewModel registers as a
 * VpnStatus listener when built and unregisters in onCleared. updateState maps status strings onto
 * the numeric state LiveData and arms main-thread Handler timers, while onByteCount enforces a
 * session time limit. On CONNECT_START, an attempt that passes isRolledIn starts a profile built
 * from the stored template and the selected server, guarded by a 28-second watchdog; any other
 * attempt only reports CONNECT_TIMEOUT after 4 to 8 seconds. CONNECT_START, CONNECTED,
 * CONNECT_TIMEOUT and toStop cancel pending callbacks first, so at most one timer is pending.
 */
package wang.haloo.vpngo.lite.config

import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.io.IOException
import java.io.StringReader
import kotlin.random.Random
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.lite.utils.isRolledIn
import wang.haloo.vpngo.lite.utils.protocol
import wang.haloo.vpngo.lite.utils.selectedServer
import wang.haloo.vpngo.lite.vnsdk.VpnProfile
import wang.haloo.vpngo.lite.vnsdk.core.ConfigParser
import wang.haloo.vpngo.lite.vnsdk.core.ConnectionStatus
import wang.haloo.vpngo.lite.vnsdk.core.VpnStatus
import wang.haloo.vpngo.lite.vo.PuppyServer
import wang.haloo.vpngo.studio.BaseApplication
import wang.haloo.vpngo.studio.Logger
import wang.haloo.vpngo.studio.VpnStarter
import wang.haloo.vpngo.studio.countryName
import wang.haloo.vpngo.studio.openFile

class ProxyViewModel(application: Application) : AndroidViewModel(application),
        VpnStatus.StateListener, VpnStatus.VpnStatusListener {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Counts every CONNECT_START and is passed to isRolledIn; nothing here resets it.
     */
    private var connectAttempts: Int = 0
    /**
     * Minutes a connected session may run before onByteCount reports CONNECT_TIMEOUT; starts at 10
     * and is re-rolled to 5..20 on every CONNECTED.
     */
    private var timeoutMinutes = 10
    /**
     * Set on CONNECT_START and CONNECTED; reset to 0 on timeout, disconnect and stop.
     */
    var lastStateTime = 0L
        private set

    private val configs: Configs by lazy {
        Configs.getOrCreate(application)
    }

    /**
     * Opened with the stored encryptKey on first access and cached for the ViewModel's life.
     */
    val ovpnConfig: String by lazy {
        BaseApplication.instance.let { application ->
            application.openFile("inlineConfig.conf", Configs.getOrCreate(application).encryptKey)
        }
    }

    /**
     * Seeded from the persisted selection on first access; selectServer keeps the two in step.
     */
    val mServer: MutableLiveData<PuppyServer?> by lazy {
        MutableLiveData(Configs.getOrCreate(application).selectedServer)
    }

    // 1 - disconnected, 2 - connecting, 3 - connect timeout, 4 - connected
    val state: MutableLiveData<Int?> = MutableLiveData(1)

    /**
     * No replay and one buffer slot that drops the oldest value, so emit does not suspend and a
     * collector that is not subscribed misses the event; the value emitted is always true.
     */
    val connectFlow = MutableSharedFlow<Boolean>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val _proxyProtocol: MutableLiveData<Int?> by lazy {
        MutableLiveData(configs.protocol)
    }

    val proxyProtocol: LiveData<Int?> by lazy {
        _proxyProtocol
    }

    /**
     * The traffic listener is the one that delivers onByteCount.
     */
    init {
        VpnStatus.addStateListener(this)
        VpnStatus.addLogListener(this)
        VpnStatus.addTrafficListener(this)
    }

    override fun onCleared() {
        VpnStatus.removeStateListener(this)
        VpnStatus.removeLogListener(this)
        VpnStatus.removeTrafficListener(this)
    }

    override fun onLogMessage(msg: String?) {

    }

    override fun onByteCount(ins: Long, outs: Long, diffIn: Long, diffOut: Long) {
        // Only a running VPN in state 4 is checked; for example, with CONNECTED at time 0 and
        // timeoutMinutes 12, the first byte count after 720000 ms reports CONNECT_TIMEOUT.
        if (VpnStatus.isVpnRunning() && state.value == 4) {
            if (System.currentTimeMillis() - lastStateTime > timeoutMinutes * 60 * 1000L) {
                VpnStatus.updateStateString(
                    "CONNECT_TIMEOUT",
                    "",
                    R.string.state_disconnected, ConnectionStatus.LEVEL_NOTCONNECTED
                )
            }
        }
    }

    override fun updateState(
        state: String?,
        logMsg: String?,
        resId: Int,
        level: ConnectionStatus,
        intent: Intent?
    ) {
        val context = getApplication<Application>().baseContext
        Logger.log("\n\n ======= MyViewModel --> updateState: $state \n\n")
        when (state) {
            "CONNECT_START" -> {
                // Cancels the previous attempt's timers so an old watchdog cannot fire during this
                // attempt.
                handler.removeCallbacksAndMessages(null)
                lastStateTime = System.currentTimeMillis()
                this.state.value = 2
                // If the roll fails, no profile is started and only a delayed CONNECT_TIMEOUT
                // follows, so the UI sees a connecting phase that ends in timeout.
                if (Configs.getOrCreate(context).isRolledIn(connectAttempts)) {
                    // A profile that cannot be read or started is logged; the watchdog below then
                    // reports CONNECT_TIMEOUT.
                    try {
                        startVpnProfile()
                    } catch (e: Exception) {
                        VpnStatus.logException(e)
                    }
                    // A CONNECTED before the 28 seconds pass cancels this callback.
                    handler.postDelayed(
                        {
                            handleConnectTimeout()
                        }, 28000L
                    )
                } else {
                    // IntRange(4, 8) includes both ends, so the delay is a whole number of seconds
                    // from 4000 to 8000 ms.
                    handler.postDelayed(
                        {
                            handleRetryTimeout()
                        },
                        IntRange(4, 8).random(Random.Default) * 1000L
                    )
                }
                // Incremented after the roll check, so the first attempt is checked with 0.
                connectAttempts += 1
            }
            "CONNECTED" -> {
                handler.removeCallbacksAndMessages(null)
                lastStateTime = System.currentTimeMillis()
                timeoutMinutes = IntRange(5, 20).random(Random.Default)
                // Skips a redundant LiveData update when the state is already 4.
                if (this.state.value != 4) {
                    this.state.value = 4
                }
            }
            "CONNECT_TIMEOUT" -> {
                handler.removeCallbacksAndMessages(null)
                this.state.value = 3
                lastStateTime = 0L
                // emit is a suspend function, so it runs in viewModelScope.
                viewModelScope.launch {
                    connectFlow.emit(true)
                }
            }
            "DISCONNECTED" -> {
                // Leaves state 3 in place so the disconnect that follows a timeout does not
                // overwrite it.
                if (this.state.value != 1 && this.state.value != 3) {
                    this.state.value = 1
                    lastStateTime = 0L
                }
            }
            "NOPROCESS", "EXITING" -> {
            }
            "CONNECT_STOP" -> {
                toStop()
            }
        }
    }

    fun selectServer(server: PuppyServer) {
        // The selection is persisted first, then pushed to observers.
        Configs.getOrCreate(getApplication()).selectedServer =
            server
        mServer.value = server
    }

    fun setProtocol(type: Int) {
        // Writes and notifies only on a change; the same type leaves observers untouched.
        if (configs.protocol != type) {
            configs.protocol = type
            _proxyProtocol.value = type
        }
    }

    fun startVpnProfile() {
        // With no server selected it returns without starting anything.
        val server = mServer.value ?: return

        val ip = server.ip
        val port = server.port
        val country = countryName(server.country)

        // ovpnConfig is read once and used as a format template; ip fills the first placeholder and
        // port the second.
        val conf = String.format(ovpnConfig, ip, port)

        val profile: VpnProfile
        val parser = ConfigParser()
        try {
            parser.parse(StringReader(conf))
            profile = parser.convertProfile()

            val context = getApplication<Application>()
            // checkProfile returns a string resource id; anything other than no_error_found
            // becomes a RemoteException carrying that text.
            val check = profile.checkProfile(context.baseContext)
            if (check != R.string.no_error_found)
                throw RemoteException(context.baseContext.getString(check))

            // True only when both isReferred and isAdxProxySwitch are set.
            val referred = configs.let { it.isReferred && it.isAdxProxySwitch }
            VpnStarter.start(profile, context.baseContext, country, referred)
        } catch (e: IOException) {
            throw RemoteException(e.message)
        } catch (e: ConfigParser.ConfigParseError) {
            throw RemoteException(e.message)
        }
    }

    /**
     * Reached directly or through CONNECT_STOP; it moves the state to 1 unless it is already 1 or
     * 3, then signals collectors through connectFlow.
     */
    fun toStop() {
        handler.removeCallbacksAndMessages(null)
        lastStateTime = 0L
        if (state.value != 1 && state.value != 3) {
            state.value = 1
        }
        viewModelScope.launch {
            connectFlow.emit(true)
        }
    }

    companion object {

        /**
         * Posted as the 28-second watchdog after a profile start; it reports CONNECT_TIMEOUT at
         * the not-connected level.
         */
        fun handleConnectTimeout() {
            VpnStatus.updateStateString(
                "CONNECT_TIMEOUT",
                "",
                R.string.state_exiting,
                ConnectionStatus.LEVEL_NOTCONNECTED
            )
            Logger.log("=========== postDelayed CONNECT_TIMEOUT ===========")
        }

        /**
         * Posted after the random 4 to 8 second delay for an attempt that did not pass isRolledIn.
         */
        fun handleRetryTimeout() {
            VpnStatus.updateStateString(
                "CONNECT_TIMEOUT",
                "",
                R.string.state_exiting,
                ConnectionStatus.LEVEL_NOTCONNECTED
            )
            Logger.log("=========== postDelayed CONNECT_TIMEOUT ===========")
        }
    }
}
