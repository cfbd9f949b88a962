/*
 * Follows a referred user through the policy dialog, connecting, a return to home that shows the
 * boost tips, the boost countdown and the connected screen in its boosted state. Each dialog click
 * is followed by main-looper idling because the click's listeners are posted. Host.idle supplies
 * the seconds that the connection and the countdown need.
 */
package wang.haloo.vpngo.lite.connect

import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import wang.haloo.vpngo.lite.Host
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.lite.app.activity.ConnectedActivity
import wang.haloo.vpngo.lite.app.activity.DialogPolicy
import wang.haloo.vpngo.lite.app.activity.ToBoostActivity
import wang.haloo.vpngo.lite.connect.Flow.app
import wang.haloo.vpngo.lite.connect.Flow.configs
import wang.haloo.vpngo.lite.connect.Flow.html
import wang.haloo.vpngo.lite.connect.Flow.open
import wang.haloo.vpngo.lite.connect.Flow.text
import wang.haloo.vpngo.studio.BoosterTipsDialog
import wang.haloo.vpngo.studio.IdRes

/** Boost: a referred user, connected and back on home → the boost tips → countdown → the connected screen's boost state. */
@RunWith(RobolectricTestRunner::class)
class BoostTest {

    @Test
    fun backOnHomeWhileConnectedTheBoostTipsLeadToTheBoostedScreen() {
        // Putting the installer referrer in the refer set makes this a referred user, which brings
        // up the policy dialog and later the boost tips.
        configs.setReferBox(setOf(configs.installerRefer))
        ShadowVpnService.setPrepareResult(null)
        val controller = Flow.home()
        val home = controller.get()
        // A referred user's home first shows the policy; its OK starts connecting.
        (ShadowDialog.getLatestDialog() as DialogPolicy).findViewById<View>(IdRes.okBtn).performClick()
        Host.idle(app, 1)
        assertEquals("ON", text(home, R.id.connect_button_text))
        // Drains the screens the connect started, so they are not taken for the boost's screens.
        Host.drainStarted(app)

        // Pausing and then resuming home while connected is what shows the boost tips.
        controller.pause().resume()
        val tips = ShadowDialog.getLatestDialog() as BoosterTipsDialog
        assertTrue(tips.isShowing)
        tips.findViewById<View>(R.id.booster_boost_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle() // the dialog's listeners run from the looper

        val countdown = open(ToBoostActivity::class.java, 2)
        // Two seconds after the countdown opens it shows 3 to 6; 4 more seconds then bring up the
        // connected screen.
        assertTrue(text(countdown, R.id.dialog_booster_time).toInt() in 3..6)
        Host.idle(app, 4)
        val boosted = open(ConnectedActivity::class.java)
        assertEquals("Proxy Boots Success", text(boosted, R.id.back_button))
        assertEquals(html(R.string.text_report_status_boost), text(boosted, R.id.status_text))
    }
}
