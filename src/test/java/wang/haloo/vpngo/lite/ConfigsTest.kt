package wang.haloo.vpngo.lite

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wang.haloo.vpngo.lite.core.persistent.AppDatabase
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.lite.utils.selectedServer
import wang.haloo.vpngo.lite.vo.PuppyServer
import wang.haloo.vpngo.studio.TimeUtil

@RunWith(RobolectricTestRunner::class)
class ConfigsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun launchesAreCountedPerProcessAndPerDayAndTheFirstLaunchIsRecordedOnce() {
        // The app's start counted the first launch and recorded it.
        val started = Configs.getOrCreate(app)
        assertEquals(1, started.launchCounter)
        assertEquals(1, started.launchCounterDay)
        val firstTime = started.launchFirstTime
        assertTrue(firstTime > 0)

        // A second process start on the same day counts again and keeps the first-launch record.
        val second = Configs(app).apply { initRecords() }
        assertEquals(2, second.launchCounter)
        assertEquals(2, second.launchCounterDay)
        assertEquals(firstTime, second.launchFirstTime)

        // A start on a new day restarts the day's counter.
        second.store.put("APP_LAUNCH_LAST_DAY", "19990101")
        val nextDay = Configs(app).apply { initRecords() }
        assertEquals(3, nextDay.launchCounter)
        assertEquals(1, nextDay.launchCounterDay)
        assertEquals(TimeUtil.instance.dayKey(), nextDay.store.get("APP_LAUNCH_LAST_DAY", ""))
    }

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
        dao.insert(PuppyServer(id = 99, country = "US", city = "Austin", name = "US Austin", ip = "192.0.2.99", port = 1194))
        AppDatabase.instance.seedServers()
        assertEquals(1, dao.count())
    }
}
