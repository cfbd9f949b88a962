/*
 * Runs a first connection from home. The tap asks for the system VPN consent, the granted result
 * starts the engine in WAIT, and one second later home shows ON. The loading screen then opens the
 * connected screen. Its duration and speeds are driven by hand, since simulated time does not move
 * System.currentTimeMillis and no tunnel carries traffic.
 */
package wang.haloo.vpngo.lite.connect

import android.app.Activity
import android.os.Looper
import android.widget.ProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wang.haloo.vpngo.lite.Host
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.lite.app.activity.ConnectedActivity
import wang.haloo.vpngo.lite.app.activity.PuppyLoadingActivity
import wang.haloo.vpngo.lite.connect.Flow.ageSession
import wang.haloo.vpngo.lite.connect.Flow.app
import wang.haloo.vpngo.lite.connect.Flow.configs
import wang.haloo.vpngo.lite.connect.Flow.html
import wang.haloo.vpngo.lite.connect.Flow.open
import wang.haloo.vpngo.lite.connect.Flow.tap
import wang.haloo.vpngo.lite.connect.Flow.text
import wang.haloo.vpngo.lite.utils.selectedServer
import wang.haloo.vpngo.lite.vnsdk.core.VpnStatus
import wang.haloo.vpngo.studio.countryName

/** Connect: home → VPN consent → WAIT → CONNECTED → ON → loading screen → the connected screen. */
@RunWith(RobolectricTestRunner::class)
class ConnectTest {

    @Test
    fun tapAfterConsentConnectsAndTheConnectedScreenShowsTheSession() {
        configs.setVpnAuth(true)
        val home = Flow.home().get()
        tap(home, R.id.connect_view)
        // The system's VPN consent is asked for; the user gives it.
        val consent = shadowOf(home).nextStartedActivityForResult
        // RESULT_OK on the consent's request is the user's approval, and home then starts the
        // engine at once.
        shadowOf(home).receiveResult(consent.intent, Activity.RESULT_OK, null)
        assertEquals("WAIT", text(home, R.id.connect_button_text))
        assertTrue(VpnStatus.isVpnRunning())

        Host.idle(app, 1)
        assertEquals("ON", text(home, R.id.connect_button_text))
        assertEquals(html(R.string.text_site_status_on), text(home, R.id.status_text))

        // open runs the loading screen for 6 s, by which time its progress has reached 100.
        val loading = open(PuppyLoadingActivity::class.java, 6)
        assertEquals("Connect successful\nconfiguring the network..", text(loading, R.id.loading_text))
        assertEquals(100, loading.findViewById<ProgressBar>(R.id.loading_progressbar).progress)

        val connected = open(ConnectedActivity::class.java)
        assertEquals(countryName(configs.selectedServer.country), text(connected, R.id.country_text))
        assertEquals(html(R.string.text_report_status_on), text(connected, R.id.status_text))
        assertEquals("Back To Home", text(connected, R.id.back_button))
        // The duration counts from the view model's connect time.
        ageSession(65_000)
        Host.idle(app, 1)
        // A session aged 65 s, plus the seconds idled since, reads 00:01:05 or a little more,
        // hence the pattern 00:01:0 followed by any digit.
        assertTrue(text(connected, R.id.duration_text), text(connected, R.id.duration_text).matches(Regex("Duration: 00:01:0\\d")))
        // No tunnel here, so the engine's byte count is reported by hand: 8000 B down and 4000 B up in 2 s.
        VpnStatus.updateByteCount(8000, 4000)
        shadowOf(Looper.getMainLooper()).idle()
        // 8000 B over 2 s is 4000 B/s, or 32,000 bit/s, shown as 32 kbit / s. 4000 B up is 2000
        // B/s, shown as 16 kbit / s.
        assertEquals("32 kbit / s", text(connected, R.id.in_speed_text) + " " + text(connected, R.id.in_unit_text))
        assertEquals("16 kbit / s", text(connected, R.id.out_speed_text) + " " + text(connected, R.id.out_unit_text))
    }
}
