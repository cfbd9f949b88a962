/*
 * Checks the launch records kept by Configs. The application's own start already created the
 * shared Configs and counted one launch. Each Configs built here with initRecords counts again
 * against the same store, so every expected count includes that launch made before the test runs.
 */
package wang.haloo.vpngo.lite

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wang.haloo.vpngo.lite.toolkit.config.Configs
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
}
