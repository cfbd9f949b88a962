/*
 * Tests the server list screen. Each test builds MainActivity, either by tapping home's server
 * card and following the screens that tap starts, or directly. It then polls until the list's rows
 * have arrived. Rows are read back as text, where country rows carry a count in parentheses, and
 * as checked radio buttons, and taps on rows drive folding and selection. The selected server
 * lives in Configs. The server table in AppDatabase is shared by every test, so the test that adds
 * a row rebuilds the seed afterwards.
 */
package wang.haloo.vpngo.lite.servers

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import wang.haloo.vpngo.lite.Host
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.lite.app.activity.MainActivity
import wang.haloo.vpngo.lite.app.activity.SiteActivity
import wang.haloo.vpngo.lite.core.persistent.AppDatabase
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.lite.utils.selectedServer
import wang.haloo.vpngo.lite.vo.PuppyServer
import java.time.Duration

/**
 * Choosing a server: home's server card opens the list (MainActivity, PuppyFragment), which groups
 * the seeded servers by country, marks the selected one, and hands a tapped server back to home.
 * A tall screen keeps every row of the list laid out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ServerListTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each access calls Configs.getOrCreate again rather than holding one instance
     * from class construction.
     */
    private val configs get() = Configs.getOrCreate(app)
    /**
     * Advances the paused main looper's clock by millis and runs every task due by then, so posted
     * delays and animations complete.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The app's tap debounce keeps its last tap time across the tests of a class; each test starts later. */
    @Before
    fun passTheTapDebounce() = Host.passTapDebounce()


    /** Taps home's server card and follows the screens it starts (the loading screen) to the list. */
    private fun openFrom(home: SiteActivity): MainActivity {
        // Clears earlier started screens so the loop below only sees what this tap starts.
        Host.drainStarted(app)
        home.findViewById<View>(R.id.server_card).performClick()
        // Gives the click's posted work 600 ms before the started screen is read.
        idle(600)
        // Follows at most five screens, for example home, then the loading screen, then the list.
        // Each started screen is built and, unless it is the list, given 6 s to start the next
        // one.
        repeat(5) {
            // nextStartedActivity removes the oldest recorded intent; null means the chain stopped
            // before the list.
            val intent = shadowOf(app).nextStartedActivity ?: error("no screen was started")
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<out Activity>
            // Building with the intent passes its extras to the screen; setup() drives create,
            // start, resume and visible.
            val screen = Robolectric.buildActivity(cls, intent).setup().get()
            if (screen is MainActivity) return screen
            idle(6000)
        }
        error("the server list was never reached")
    }

    /**
     * Opens the list with no intent, as if it were launched on its own.
     */
    private fun openDirectly(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The shown section's list, once its servers (read on a background thread) are in. */
    private fun list(main: MainActivity): RecyclerView {
        // Polls up to 50 times, 100 ms apart in real time, about 5 s in all. The servers are read
        // on a background thread, which idling the looper alone does not wait for.
        repeat(50) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            // The fragment in server_container shows the current section, and its root view is the
            // list. Null means it is not attached yet.
            val rv = main.supportFragmentManager.findFragmentById(R.id.server_container)?.view as RecyclerView?
            if (rv != null && (rv.adapter?.itemCount ?: 0) > 0) {
                // A further 500 ms lets the adapter's rows lay out before they are read.
                idle(500)
                return rv
            }
        }
        error("the server list never filled")
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, which fails the
     * test with that row's position.
     */
    private fun rowView(rv: RecyclerView, p: Int): View =
        (rv.findViewHolderForAdapterPosition(p) ?: error("row $p is not laid out")).itemView

    /** The text of each row: a country row's name with its count, or a server row's name. */
    private fun rows(rv: RecyclerView): List<String> = (0 until rv.adapter!!.itemCount).map {
        // A row that has a country_name view is a country row, as in "United States(3)". Any other
        // row is read through server_name, as in "US Dallas 1".
        val v = rowView(rv, it)
        (v.findViewById<TextView?>(R.id.country_name) ?: v.findViewById(R.id.server_name)).text.toString()
    }

    /** The rows whose radio button is checked. */
    private fun marked(rv: RecyclerView): List<String> {
        val all = rows(rv)
        // A row without a server_select button, such as a country row, counts as unmarked.
        return all.indices.filter { rowView(rv, it).findViewById<RadioButton?>(R.id.server_select)?.isChecked == true }
            .map { all[it] }
    }

    private fun tap(rv: RecyclerView, p: Int) {
        // The 1000 ms idle lets the row's click finish, including any fold or closing of the list
        // it causes.
        rowView(rv, p).performClick()
        idle(1000)
    }

    /**
     * Looks a server up in the table by id; first throws if no row has that id.
     */
    private fun seeded(id: Int): PuppyServer = AppDatabase.instance.serverDao.getAll().first { it.id == id }

    @Test
    fun homeOpensTheListByCountryAndTheTappedServerBecomesHomesServer() {
        // With VPN authorization stored and consent already given, choosing a server leaves home's
        // button on WAIT, as checked at the end.
        configs.setVpnAuth(true)
        ShadowVpnService.setPrepareResult(null) // the VPN consent was given before
        val home = Host.home(app)
        val main = openFrom(home)
        val rv = list(main)

        // Only country rows end with a closing parenthesis, so the filter keeps just the headers.
        // The seed gives three US servers and one server for each other country, listed in this
        // order.
        assertEquals(
            listOf("United States(3)", "United Kingdom(1)", "Germany(1)", "Japan(1)", "Singapore(1)",
                "Canada(1)", "France(1)", "Netherlands(1)"),
            rows(rv).filter { it.endsWith(")") })

        // The assertions below tie this row to seeded id 6 and to the country Japan.
        tap(rv, rows(rv).indexOf("JP Tokyo 1"))
        // Tapping a server row closes the list, so home shows the new choice.
        assertTrue(main.isFinishing)
        assertEquals(seeded(6), configs.selectedServer)
        assertEquals("Japan", home.findViewById<TextView>(R.id.country_name_text).text.toString())
        assertEquals("WAIT", home.findViewById<TextView>(R.id.connect_button_text).text.toString())
    }

    @Test
    fun serversOfOneCountryShareOneGroupWhereverTheyAreListedAndItsRowFoldsIt() {
        // A US server listed after all others still joins the US group (groups are equal by country).
        // The table outlives the test, so the seed is restored afterwards.
        AppDatabase.instance.serverDao.insert(
            PuppyServer(id = 11, country = "US", city = "Austin", name = "US Austin 1", ip = "192.0.2.13", port = 1194))
        // clearAllTables followed by seedServers removes id 11 even when an assertion in
        // groupsAndFolds fails.
        try {
            groupsAndFolds()
        } finally {
            AppDatabase.instance.clearAllTables()
            AppDatabase.instance.seedServers()
        }
    }

    private fun groupsAndFolds() {
        // Kept so the test can show that folding and unfolding change no selection.
        val before = configs.selectedServer
        val main = openDirectly()
        val rv = list(main)
        // With the extra server, the US header counts 4 and Austin comes last in its group, after
        // the three seeded US rows.
        val expanded = listOf(
            "United States(4)", "US New York 1", "US Los Angeles 1", "US Dallas 1", "US Austin 1",
            "United Kingdom(1)", "UK London 1", "Germany(1)", "DE Frankfurt 1", "Japan(1)", "JP Tokyo 1",
            "Singapore(1)", "SG Singapore 1", "Canada(1)", "CA Toronto 1", "France(1)", "FR Paris 1",
            "Netherlands(1)", "NL Amsterdam 1")
        assertEquals(expanded, rows(rv))

        // A country row folds and unfolds its servers; it selects nothing and keeps the list open.
        tap(rv, 0)
        // Folding row 0 hides the four US servers, so the UK header and its server follow
        // directly.
        assertEquals(listOf("United States(4)", "United Kingdom(1)", "UK London 1"), rows(rv).take(3))
        tap(rv, 0)
        assertEquals(expanded, rows(rv))
        assertFalse(main.isFinishing)
        assertEquals(before, configs.selectedServer)
    }

    @Test
    fun onlyTheStoredServerIsMarked() {
        // Stored before the screen is built, so the list reads Tokyo (id 6) as the selection.
        configs.selectedServer = seeded(6)
        assertEquals(listOf("JP Tokyo 1"), marked(list(openDirectly())))
    }

    @Test
    fun theUsTabListsOnlyTheUsServersWithTheStoredOneMarked() {
        configs.selectedServer = seeded(3)
        val main = openDirectly()
        val tabs = main.findViewById<TabLayout>(R.id.server_tabs)
        assertEquals(1, tabs.selectedTabPosition) // the list opens on all servers
        // list() is called after the switch, so it reads the US section's fragment from
        // server_container.
        tabs.getTabAt(0)!!.select()
        val rv = list(main)
        assertEquals(listOf("United States(3)", "US New York 1", "US Los Angeles 1", "US Dallas 1"), rows(rv))
        // Dallas is seeded id 3, the one stored above, so it alone is checked.
        assertEquals(listOf("US Dallas 1"), marked(rv))
    }
}
