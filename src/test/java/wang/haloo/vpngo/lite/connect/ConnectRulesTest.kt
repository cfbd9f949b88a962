/*
 * Tests the rules underneath the connect flows. The first test feeds states into VpnStatus and
 * reads ProxyViewModel.state after each main-looper idle: 1 is off, 2 connecting, 4 connected and
 * 3 failed. Its connectFlow emits true each time home should stop the engine. The other tests
 * check formatBitRate's unit steps and the share of calls isRolledIn rolls in, by install kind and
 * by attempt.
 */
package wang.haloo.vpngo.lite.connect

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.lite.config.ProxyViewModel
import wang.haloo.vpngo.lite.connect.Flow.app
import wang.haloo.vpngo.lite.connect.Flow.configs
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.lite.toolkit.extends_.VMFactory
import wang.haloo.vpngo.lite.toolkit.extends_.VMStore
import wang.haloo.vpngo.lite.utils.formatBitRate
import wang.haloo.vpngo.lite.utils.isRolledIn
import wang.haloo.vpngo.lite.vnsdk.core.ConnectionStatus
import wang.haloo.vpngo.lite.vnsdk.core.VpnStatus

/** The rules the jobs rest on: the view model's state transitions, formatBitRate and isRolledIn. */
@RunWith(RobolectricTestRunner::class)
class ConnectRulesTest {

    @Test
    fun theViewModelFollowsTheStatesReportedThroughVpnStatus() {
        val vm = ProxyViewModel(app)
        val stops = ArrayList<Boolean>()
        vm.viewModelScope.launch { vm.connectFlow.collect { stops.add(it) } }
        // A state reaches the view model through the main looper, so each report idles the looper
        // before reading the state.
        fun report(state: String, level: ConnectionStatus = ConnectionStatus.LEVEL_NOTCONNECTED): Int? {
            VpnStatus.updateStateString(state, "", R.string.state_connecting, level)
            shadowOf(Looper.getMainLooper()).idle()
            return vm.state.value
        }
        assertEquals(1, vm.state.value)
        assertEquals(2, report("CONNECT_START", ConnectionStatus.LEVEL_START))
        assertTrue(System.currentTimeMillis() - vm.lastStateTime < 5_000)
        assertEquals(4, report("CONNECTED", ConnectionStatus.LEVEL_CONNECTED))
        // NOPROCESS does not leave the connected state. The DISCONNECTED after it returns the
        // state to 1 and resets the state time to 0.
        assertEquals(4, report("NOPROCESS"))
        assertEquals(1, report("DISCONNECTED"))
        assertEquals(0L, vm.lastStateTime)

        report("CONNECT_START", ConnectionStatus.LEVEL_START)
        assertEquals(3, report("CONNECT_TIMEOUT"))
        assertEquals(0L, vm.lastStateTime)
        assertEquals(listOf(true), stops) // the timeout asks home to stop the engine
        // A DISCONNECTED after a timeout keeps the state at 3, so the failure stays shown after
        // the engine stops; the next CONNECT_START moves it on to 2.
        assertEquals(3, report("DISCONNECTED")) // the engine stopping keeps the failure shown

        assertEquals(2, report("CONNECT_START", ConnectionStatus.LEVEL_START))
        assertEquals(1, report("CONNECT_STOP"))
        assertEquals(1, report("CONNECT_STOP")) // already off: home is still asked to stop the engine
        assertEquals(listOf(true, true, true), stops)

        // Once its screens are gone and their store is cleared, a view model no longer follows.
        val store = VMStore()
        // This view model comes from its own store. Clearing the store clears the view model, and
        // after that a CONNECT_START leaves its state at 1.
        val old = ViewModelProvider(store, VMFactory)[ProxyViewModel::class.java]
        store.viewModelStore.clear()
        VpnStatus.updateStateString("CONNECT_START", "", R.string.state_connecting, ConnectionStatus.LEVEL_START)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, old.state.value)
    }

    @Test
    fun formatBitRateTurnsBytesPerSecondIntoBitsWithTheirUnit() {
        // Bytes per second are multiplied by 8, and each unit step divides by 1000. For example,
        // 125 B/s is 1000 bit/s, shown as 1 kbit / s, and 1,500,000 B/s is 12,000,000 bit/s, shown
        // as 12 Mbit / s. Below 1000 the unit is written bit/s, with no spaces.
        assertEquals(Pair("0", "bit/s"), configs.formatBitRate(0))
        assertEquals(Pair("800", "bit/s"), configs.formatBitRate(100))
        assertEquals(Pair("1", "kbit / s"), configs.formatBitRate(125))
        assertEquals(Pair("12", "Mbit / s"), configs.formatBitRate(1_500_000))
        assertEquals(Pair("2", "Gbit / s"), configs.formatBitRate(250_000_000))
        // 8 × 10^12 bit/s gives 8000 Gbit / s: Gbit is the largest unit, so the number grows past
        // 1000.
        assertEquals(Pair("8000", "Gbit / s"), configs.formatBitRate(1_000_000_000_000)) // no unit past Gbit
    }

    @Test
    fun isRolledInDependsOnTheInstallAndTheAttempt() {
        // The share of 4000 calls that roll in; each call decides by chance, so the checks below
        // allow 0.05 either way.
        fun share(c: Configs, attempt: Int) = (1..4000).count { c.isRolledIn(attempt) } / 4000.0
        // The app under test is a new install: every attempt is rolled in.
        assertTrue(configs.isNewInstall)
        assertEquals(1.0, share(configs, 0), 0.0)

        // A settings holder that has not counted this launch sees no new install.
        val returning = Configs(app)
        returning.store.put("APP_IS_INSTALL_GOOGLE", false)
        assertEquals(0.20, share(returning, 5), 0.05) // not from the store: 20 %
        returning.store.put("APP_IS_INSTALL_GOOGLE", true)
        returning.store.put("APP_LAUNCH_FIRST_TIME", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L)
        assertEquals(0.30, share(returning, 5), 0.05) // from the store, over 7 days ago: 30 %
        returning.store.put("APP_LAUNCH_FIRST_TIME", System.currentTimeMillis())
        assertEquals(0.90, share(returning, 1), 0.05) // recent: the attempt's ratio (30, 90, 100, ...)
        assertEquals(1.0, share(returning, 6), 0.0) // past the ratios: 100 %
    }
}
