/*
 * Checks the report menu item in three states. When off, the history screen opens with its flag
 * greyed by a colour filter. While connecting, a toast refuses the report and nothing starts. Once
 * connected, the loading screen leads to a history screen showing the session's country, status,
 * duration and speeds. The first history screen stays alive throughout, so its flag losing the
 * filter shows that it follows the connection.
 */
package wang.haloo.vpngo.lite.connect

import android.os.Looper
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import wang.haloo.vpngo.lite.Host
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.lite.app.activity.HistoryActivity
import wang.haloo.vpngo.lite.app.activity.PuppyLoadingActivity
import wang.haloo.vpngo.lite.connect.Flow.app
import wang.haloo.vpngo.lite.connect.Flow.configs
import wang.haloo.vpngo.lite.connect.Flow.html
import wang.haloo.vpngo.lite.connect.Flow.open
import wang.haloo.vpngo.lite.connect.Flow.tap
import wang.haloo.vpngo.lite.connect.Flow.text
import wang.haloo.vpngo.lite.utils.selectedServer
import wang.haloo.vpngo.lite.vnsdk.core.VpnStatus
import wang.haloo.vpngo.studio.countryName
import java.time.Duration

/** Report: the home menu's report item → loading screen → the history screen with the running session. */
@RunWith(RobolectricTestRunner::class)
class ReportTest {

    @Test
    fun reportIsRefusedWhileConnectingAndOnceConnectedShowsTheSession() {
        configs.setVpnAuth(true)
        ShadowVpnService.setPrepareResult(null)
        val home = Flow.home().get()
        val menu = home.findViewById<Toolbar>(R.id.my_toolbar).menu
        // A report opened while off shows the flag greyed, and in colour once connected.
        Host.drainStarted(app)
        // performIdentifierAction runs the item as a menu click would.
        menu.performIdentifierAction(R.id.action_report, 0)
        val flag = Flow.viaLoading(HistoryActivity::class.java).findViewById<ImageView>(R.id.flag_image)
        assertNotNull(flag.colorFilter)
        tap(home, R.id.connect_view)
        // Only one second passes on the main looper, so home is still connecting when the report
        // is asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the engine's service is not run yet
        Host.drainStarted(app)
        menu.performIdentifierAction(R.id.action_report, 0)
        assertEquals("Proxy is connecting,wait please...", ShadowToast.getTextOfLatestToast())
        // A null nextStartedActivity shows that the refused report started no screen.
        assertNull(shadowOf(app).nextStartedActivity)

        Host.idle(app, 1)
        assertEquals("ON", text(home, R.id.connect_button_text))
        assertNull(flag.colorFilter)
        Host.drainStarted(app)
        // Aging the session by 65 s puts its duration in the 00:01 minute.
        Flow.ageSession(65_000)
        menu.performIdentifierAction(R.id.action_report, 0)
        val loading = open(PuppyLoadingActivity::class.java, 6)
        assertEquals("proxy config is scanning...", text(loading, R.id.loading_text))

        val history = open(HistoryActivity::class.java)
        assertEquals(countryName(configs.selectedServer.country), text(history, R.id.country_text))
        assertEquals(html(R.string.text_report_status_on), text(history, R.id.status_text))
        assertTrue(text(history, R.id.duration_text), text(history, R.id.duration_text).matches(Regex("Duration: 00:01:\\d\\d")))
        VpnStatus.updateByteCount(250_000, 500) // by hand, as no tunnel carries traffic here
        shadowOf(Looper.getMainLooper()).idle()
        // 250,000 B over 2 s is 125,000 B/s, or 1,000,000 bit/s, shown as 1 Mbit / s. 500 B up is
        // 250 B/s, or 2000 bit/s, shown as 2 kbit / s.
        assertEquals("1 Mbit / s", text(history, R.id.in_speed_text) + " " + text(history, R.id.in_unit_text))
        assertEquals("2 kbit / s", text(history, R.id.out_speed_text) + " " + text(history, R.id.out_unit_text))
    }
}
