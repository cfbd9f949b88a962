/*
 * Checks that seedServers fills the server table only when it is empty. The table already holds
 * the seeded rows when the test starts, because the app's start seeded them. Seeding again must
 * add nothing. After all tables are cleared and one row is inserted, a further seed must leave
 * that non-empty table alone.
 */
package wang.haloo.vpngo.lite

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wang.haloo.vpngo.lite.core.persistent.AppDatabase
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.lite.utils.selectedServer
import wang.haloo.vpngo.lite.vo.PuppyServer

@RunWith(RobolectricTestRunner::class)
class ServerSeedTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun serversAreSeededOnlyIntoAnEmptyTable() {
        val dao = AppDatabase.instance.serverDao
        // Seeded at start from assets/servers.conf, with a US server selected.
        val seeded = dao.count()
        assertEquals(10, seeded)
        assertEquals("US", Configs.getOrCreate(app).selectedServer.country)

        AppDatabase.instance.seedServers()
        assertEquals(seeded, dao.count())

        AppDatabase.instance.clearAllTables()
        // One hand-made row is enough to make the table non-empty, so the count stays 1 instead of
        // growing by the seeded rows.
        dao.insert(PuppyServer(id = 99, country = "US", city = "Austin", name = "US Austin", ip = "192.0.2.99", port = 1194))
        AppDatabase.instance.seedServers()
        assertEquals(1, dao.count())
    }
}
