/*
 * Connects through the Flow helpers, then moves the session's age with Flow.ageSession and lets a
 * few engine counts pass with Host.idle. At four minutes old the session stays on. At twenty-one
 * minutes the next count ends it. The end is read from three places: the button text, the recorded
 * state sequence and the screen the loading step targets.
 */
package wang.haloo.vpngo.lite.connect

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wang.haloo.vpngo.lite.Host
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.lite.app.activity.DisconnectActivity
import wang.haloo.vpngo.lite.connect.Flow.app
import wang.haloo.vpngo.lite.connect.Flow.text

/** Session limit: while connected, the first byte count past the 5–20 minute limit ends the session. */
@RunWith(RobolectricTestRunner::class)
class SessionLimitTest {

    @Test
    fun aByteCountPastTheLimitEndsTheSessionAndStopsTheEngine() {
        // The recorder starts before the connection, so the list begins empty and catches
        // CONNECT_START as its first entry.
        val states = Flow.recordStates()
        val home = Flow.home().get()
        Flow.connect(home)
        Host.drainStarted(app)

        Flow.ageSession(4 * 60_000L) // within any limit: the engine's counts keep the session
        Host.idle(app, 4)
        assertEquals("ON", text(home, R.id.connect_button_text))

        Flow.ageSession(21 * 60_000L) // past any limit: the next count (every 2 s) ends it
        Host.idle(app, 2)
        assertEquals("FAIL", text(home, R.id.connect_button_text))
        assertEquals(listOf("CONNECT_START", "CONNECTED", "CONNECT_TIMEOUT", "DISCONNECTED"), states)
        assertEquals(DisconnectActivity::class.java, Flow.loadingTarget())
    }
}
