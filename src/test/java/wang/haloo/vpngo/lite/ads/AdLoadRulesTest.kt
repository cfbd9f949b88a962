/*
 * Checks load-side rules through the shared AdvertConfig and the adMob handler registry. A request
 * from the home screen queues tasks by tier, and the test then reads fills, counts and error
 * records from the registry, the handler and AdMetricManager. Counts are kept in MMKV under keys
 * by type or unit code with a day tag, so writing a past tag resets the day's count while the
 * total stays. The last two tests drive the init listener and a TaskConsole directly, with no
 * request.
 */
package wang.haloo.vpngo.lite.ads

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wang.haloo.vpngo.lite.Host
import wang.haloo.vpngo.lite.app.activity.SiteActivity
import wang.haloo.vpngo.lite.mit.config.AdvertConfig
import wang.haloo.vpngo.lite.mit.config.model.AdParameter
import wang.haloo.vpngo.lite.mit.core.TaskConsole
import wang.haloo.vpngo.lite.mit.gp.GoogleHandler
import wang.haloo.vpngo.lite.mit.handler.BaseAdHandler
import wang.haloo.vpngo.lite.mit.handler.impl.AdvertHandler
import wang.haloo.vpngo.lite.mit.metric.AdMetricCounter
import wang.haloo.vpngo.lite.mit.metric.AdMetricManager
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.studio.AdReq
import java.time.Duration

/** Jobs: rewarded loads through the queue, metrics per day; the caps and the load queue. */
@RunWith(RobolectricTestRunner::class)
class AdLoadRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val config = AdvertConfig.instance
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Host.home agrees the policy and builds the screen, and one more second of looper time passes
     * before the test acts.
     */
    private fun home(): SiteActivity = Host.home(app).also { idle(1) }

    /**
     * Looks up a bundled unit by code; first throws if no unit has that code.
     */
    private fun unit(code: String) = config.allParameters.first { it.code == code }
    /**
     * The handler registered for adMob; the !! fails the test at once if there is none.
     */
    private fun handler() = AdvertHandler.registry.findHandler("adMob")!!
    /**
     * Requests the given type at this screen's placement; the result is whether the request was
     * accepted.
     */
    private fun SiteActivity.request(type: String) =
        adxInstance.requestAd(AdReq(type, "TAG_ANY", getPlacement()))

    @Test
    fun rewardedLoadsThroughTheQueueUpToTheFillLimit() {
        val site = home()
        assertTrue(site.request("reward_video"))
        idle(1)
        // Both tiers were queued; the tier-1 fill reached maxFill 1, so the tier-2 task was dropped.
        assertTrue(handler().isFilled(unit("test-reward-video-1")))
        assertFalse(handler().isFilled(unit("test-reward-video-2")))
        assertEquals(1, AdvertHandler.registry.countFilledAds("reward_video"))
        awaitCount(1) { AdMetricManager.loadCount(type = "reward_video") }
        // Fill limit: a full type refuses more loads.
        assertFalse(site.request("reward_video"))
    }

    @Test
    fun loadsAndShowsAreCountedPerDayAndTheDailyTypeCapStopsLoading() {
        val site = home()
        site.loadInterstitial()
        idle(1)
        site.showInterstitial()
        idle(1)
        val mmkv = AdMetricCounter.admmkv
        awaitCount(1) { AdMetricManager.loadCount(type = "interstitial") }
        awaitCount(1) { mmkv.decodeLong("E_AD_SHOW.N.interstitial.N", 0L) }
        awaitCount(1) { AdMetricManager.loadCount(code = "test-interstitial-1") }

        // Per-type daily cap: reached, loading stops; raised, loading goes on.
        val cap = config.interstitialConfig.maxLoadCounter
        try {
            // With one load already counted today, a cap of 1 refuses the next request; a cap of 2
            // accepts it, and the day's count reaches 2.
            config.interstitialConfig.maxLoadCounter = 1
            assertFalse(site.request("interstitial"))
            config.interstitialConfig.maxLoadCounter = 2
            assertTrue(site.request("interstitial"))
            idle(1)
            awaitCount(2) { AdMetricManager.loadCount(type = "interstitial") }
        } finally {
            config.interstitialConfig.maxLoadCounter = cap
        }

        // A new day restarts the day's count; the running total stays.
        mmkv.encode("E_AD_LOAD.N.interstitial.N.tag", "19990101")
        assertEquals(0L, AdMetricManager.loadCount(type = "interstitial"))
        assertTrue(AdMetricManager.loadTotalCount(type = "interstitial") >= 1)
    }

    @Test
    fun aUnitAtItsDailyLoadCapIsSkippedForTheNextTier() {
        val site = home()
        val capped = unit("test-reward-interstitial-1")
        // The unit's weight is its daily load cap.
        AdMetricCounter("E_AD_LOAD.N.N.${capped.code}", Configs.getOrCreate(app)::getDaysTag).mCount = capped.weight.toLong()
        assertTrue(site.request("reward_interstitial"))
        idle(1)
        assertFalse(handler().isFilled(capped))
        assertTrue(handler().isFilled(unit("test-reward-interstitial-2")))
    }

    @Test
    fun aUnitAtTheErrorLimitIsSkippedUntilALoadSucceeds() {
        val site = home()
        val failing = unit("test-splash-1")
        // A listener on the same handler reports load results into the registry, as real loads
        // would.
        val listener = AdvertHandler.BaseAdvertHandlerListenerImpl(handler(), "adMob")
        // maxErrorNum failures in a row, 2 in the bundled config, put the unit at the error limit.
        repeat(config.remoteConfig.maxErrorNum) { listener.onAdLoadFail(AdReq("splash"), failing, "no fill") }
        assertFalse(AdvertHandler.registry.isUnderErrorLimit("adMob", failing.code))

        assertTrue(site.request("splash"))
        idle(1)
        assertFalse(handler().isFilled(failing))
        assertTrue(handler().isFilled(unit("test-splash-2")))

        // One successful load clears the unit's error record and brings it back under the limit.
        listener.onAdLoad(AdReq("splash"), failing)
        assertTrue(AdvertHandler.registry.isUnderErrorLimit("adMob", failing.code))
    }

    @Test
    fun aHandlersInitListenerHearsItsPlatformsInitOnce() {
        var heard = 0
        // A fresh GoogleHandler registers its listener, and the shared
        // BaseAdHandler.onInitListener is then driven by hand.
        GoogleHandler().registerInitSuccessListener(object : BaseAdHandler.InitSuccessListener {
            override fun onInitSuccess() { heard++ }
        })
        // AdMob reports each of its adapters ready.
        repeat(2) { BaseAdHandler.onInitListener.onInitFinished("adMob", true, null) }
        // Two ready reports for adMob still give a single call.
        assertEquals(1, heard)
    }

    @Test
    fun theQueueRunsOneTaskAtATimeRejectsDuplicatesAndDropsATimedOutTask() {
        home()
        val log = mutableListOf<String>()
        // A task that logs its run and its timeout; timeoutMs is set in init, so it is in place
        // before the task is queued.
        class Load(code: String, timeout: Long) : TaskConsole.Task(AdParameter(code, "queue_test", "TAG_ANY")) {
            init { timeoutMs = timeout }
            override fun execute() { log += "run $code" }
            override fun onTimeout() { log += "timeout $code" }
        }
        // A queue of its own, so the app's ad queues play no part in this test.
        val console = TaskConsole("task-queue_test")
        // The first task runs at once inside addTask, and b and c wait behind it.
        assertTrue(console.addTask(Load("a", 300)))
        assertTrue(console.addTask(Load("b", 3000)))
        // Duplicates are found by unit code: a second task for a is refused while a is queued or
        // running.
        assertFalse("same unit queued twice", console.addTask(Load("a", 300)))
        assertTrue(console.addTask(Load("c", 3000)))
        assertEquals(listOf("run a"), log)

        // The timeout is measured on the wall clock and armed on the main looper.
        Thread.sleep(300)
        // After 300 ms of real time a's 300 ms timeout is due; the idle runs it, a is dropped and
        // b starts.
        idle(1)
        assertEquals(listOf("run a", "timeout a", "run b"), log)
        // Completing b by its code lets c run; b's 3000 ms timeout never fires.
        console.completeTask("b")
        assertEquals(listOf("run a", "timeout a", "run b", "run c"), log)
    }
}
