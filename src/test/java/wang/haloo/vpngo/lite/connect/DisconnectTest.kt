/*
 * Connects, then taps home again. It checks that the engine stops, with CONNECT_STOP and
 * DISCONNECTED recorded after the connect's states, and that the off screen is reached through the
 * loading screen. It then checks that the off screen's two buttons lead to the server list or back
 * to a connection.
 */
package wang.haloo.vpngo.lite.connect

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import wang.haloo.vpngo.lite.Host
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.lite.app.activity.DisconnectActivity
import wang.haloo.vpngo.lite.app.activity.MainActivity
import wang.haloo.vpngo.lite.app.activity.PuppyLoadingActivity
import wang.haloo.vpngo.lite.connect.Flow.app
import wang.haloo.vpngo.lite.connect.Flow.configs
import wang.haloo.vpngo.lite.connect.Flow.html
import wang.haloo.vpngo.lite.connect.Flow.tap
import wang.haloo.vpngo.lite.connect.Flow.text
import wang.haloo.vpngo.lite.utils.selectedServer
import wang.haloo.vpngo.lite.vnsdk.core.VpnStatus
import wang.haloo.vpngo.studio.countryName

/** Disconnect: tap while connected → CONNECT_STOP → engine stopped → START → the off screen, whose buttons reconnect or reselect. */
@RunWith(RobolectricTestRunner::class)
class DisconnectTest {

    @Test
    fun tapWhileConnectedStopsTheEngineAndTheOffScreenReconnectsOrReselects() {
        val states = Flow.recordStates()
        val home = Flow.home().get()
        Flow.connect(home)
        // Drains the screens the connect started, so the loading screen found later is the one the
        // disconnect started.
        Host.drainStarted(app)

        tap(home, R.id.connect_view)
        Host.idle(app, 1)
        assertEquals("START", text(home, R.id.connect_button_text))
        // The listener was added before home was built, so the connect's CONNECT_START and
        // CONNECTED come first.
        assertEquals(listOf("CONNECT_START", "CONNECTED", "CONNECT_STOP", "DISCONNECTED"), states)
        assertFalse(VpnStatus.isVpnRunning())

        val off = Flow.viaLoading(DisconnectActivity::class.java)
        assertEquals(html(R.string.text_report_status_off), text(off, R.id.status_tv))
        assertEquals(countryName(configs.selectedServer.country), text(off, R.id.country_tv))

        tap(off, R.id.reselect_btn)
        assertTrue(off.isFinishing)
        // The server list (another issue's screen) opens through the loading screen.
        Flow.open(PuppyLoadingActivity::class.java, 6)
        // started skips the ad layer's screens until it reaches the server list's MainActivity.
        Flow.started(MainActivity::class.java)

        // The off screen finished on reselect, so a new one is built from the same intent to try
        // the reconnect button.
        val again = Robolectric.buildActivity(DisconnectActivity::class.java, off.intent).setup().get()
        Host.idle(app, 1)
        tap(again, R.id.reconnect_btn)
        assertTrue(again.isFinishing)
        Host.idle(app, 1)
        assertEquals("ON", text(home, R.id.connect_button_text))
        assertTrue(VpnStatus.isVpnRunning())
    }
}
