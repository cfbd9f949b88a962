/*
 * Stores a protocol code before home is built, then opens the protocol screen from home's card and
 * clicks each radio in turn. Each click must store its code, toast a reconnect notice and update
 * home's label. Home stays alive underneath, so the label found once is checked after every click.
 */
package wang.haloo.vpngo.lite.settings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import wang.haloo.vpngo.lite.Host
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.lite.app.activity.ProtectActivity
import wang.haloo.vpngo.lite.app.activity.SiteActivity
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.lite.utils.protocol
import java.time.Duration

/** Home's protocol card: ProtectActivity and the codes 1–4 behind its choices. */
@RunWith(RobolectricTestRunner::class)
class ProtocolTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every read asks Configs.getOrCreate again.
     */
    private val configs get() = Configs.getOrCreate(app)
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    private fun next(): Intent = shadowOf(app).nextStartedActivity ?: error("no screen was started")


    /**
     * Clicks a card on the given screen and builds the screen its intent names. drainStarted first
     * keeps earlier starts away from next().
     */
    private fun open(from: Activity, card: Int): Activity {
        Host.drainStarted(app)
        from.findViewById<View>(card).performClick()
        idle(600)
        val intent = next()
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle(1000) }
    }

    @Test
    fun protocolScreenShowsTheStoredCodeAndStoresToastsAndShowsEachChoiceOnHome() {
        // Stored before the shared view model is made (this class runs alone in its JVM), which reads it.
        configs.protocol = 4
        val home = Host.home(app)
        val label = home.findViewById<TextView>(R.id.protocol_text)
        // Stored code 4 is shown on home as Ikev2.
        assertEquals("Ikev2", label.text.toString())

        val protect = open(home, R.id.protocol_card)
        assertTrue(protect is ProtectActivity)
        assertTrue(protect.findViewById<RadioButton>(R.id.radio_ikev2).isChecked)

        // radio → stored code, toast, home's label
        for ((radio, code, name, shown) in listOf(
            Quad(R.id.radio_auto, 1, "Auto", "Auto"),
            Quad(R.id.radio_tcp, 2, "TCP", "TCP(OPENVPN)"),
            Quad(R.id.radio_udp, 3, "UDP", "UDP(OPENVPN)"),
            Quad(R.id.radio_ikev2, 4, "Ikev2", "Ikev2"),
        )) {
            // Clicking a radio checks it and runs its listener; 100 ms lets the toast and home's
            // update run.
            protect.findViewById<RadioButton>(radio).performClick()
            idle(100)
            assertEquals(code, configs.protocol)
            assertEquals("Reconnect to apply protocol($name)", ShadowToast.getTextOfLatestToast())
            // TCP and UDP carry "(OPENVPN)" on home, while the toast uses the short name.
            assertEquals(shown, label.text.toString())
        }
    }

    /**
     * Kotlin offers only Pair and Triple, so this class holds the four columns of the table above
     * for destructuring.
     */
    private data class Quad(val radio: Int, val code: Int, val name: String, val shown: String)
}
