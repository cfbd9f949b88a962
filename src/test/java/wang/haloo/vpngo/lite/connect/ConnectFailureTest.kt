/*
 * Checks that an attempt which never reports CONNECTED ends in the failed state once 28 s have
 * passed, with only CONNECT_START and CONNECT_TIMEOUT recorded. It also checks that the failed
 * screen, reached through the loading screen, shows the server's country.
 */
package wang.haloo.vpngo.lite.connect

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowVpnService
import wang.haloo.vpngo.lite.Host
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.lite.app.activity.DisconnectActivity
import wang.haloo.vpngo.lite.connect.Flow.app
import wang.haloo.vpngo.lite.connect.Flow.configs
import wang.haloo.vpngo.lite.connect.Flow.html
import wang.haloo.vpngo.lite.connect.Flow.tap
import wang.haloo.vpngo.lite.connect.Flow.text
import wang.haloo.vpngo.lite.utils.selectedServer
import wang.haloo.vpngo.lite.vo.PuppyServer

/** Connect failure: no CONNECTED within 28 s → CONNECT_TIMEOUT → FAIL → the failed screen. */
@RunWith(RobolectricTestRunner::class)
class ConnectFailureTest {

    @Test
    fun aServerWhoseProfileFailsItsCheckTimesOutAfter28sIntoTheFailedScreen() {
        // Port 0: the profile built from the template is refused, so the engine is never started.
        configs.selectedServer = PuppyServer(id = 7, country = "DE", city = "Berlin", name = "DE Berlin", ip = "192.0.2.7", port = 0)
        configs.setVpnAuth(true)
        // A null prepare result means no system consent screen is needed, so the tap goes straight
        // to connecting.
        ShadowVpnService.setPrepareResult(null)
        val states = Flow.recordStates()
        val home = Flow.home().get()
        tap(home, R.id.connect_view)

        // After 27 s the 28 s limit has not been reached, so home still shows WAIT; 2 more
        // seconds, 29 in all, pass the limit.
        Host.idle(app, 27)
        assertEquals("WAIT", text(home, R.id.connect_button_text))
        Host.idle(app, 2)
        assertEquals("FAIL", text(home, R.id.connect_button_text))
        assertEquals(listOf("CONNECT_START", "CONNECT_TIMEOUT"), states)

        val failed = Flow.viaLoading(DisconnectActivity::class.java)
        assertEquals(html(R.string.text_report_status_off), text(failed, R.id.status_tv))
        // The country code DE is shown by its full name.
        assertEquals("Germany", text(failed, R.id.country_tv))
    }
}
