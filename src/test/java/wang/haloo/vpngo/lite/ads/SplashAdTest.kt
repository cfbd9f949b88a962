/*
 * Checks a cold start on WelcomeActivity after the policy is accepted: within 3 s of simulated
 * time the interstitial is shown and closed, its close starts home, and the welcome screen
 * finishes. Close counts are read through awaitCount because the metrics write them off the main
 * thread.
 */
package wang.haloo.vpngo.lite.ads

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wang.haloo.vpngo.lite.app.activity.SiteActivity
import wang.haloo.vpngo.lite.app.activity.WelcomeActivity
import wang.haloo.vpngo.lite.mit.metric.AdMetricManager
import wang.haloo.vpngo.lite.toolkit.config.Configs
import java.time.Duration

/** Job: the splash on a cold start after consent (the config turns it into an interstitial). */
@RunWith(RobolectricTestRunner::class)
class SplashAdTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun coldStartShowsTheInterstitialAndItsCloseOpensHome() {
        Configs.getOrCreate(app).setAgreePolicy(true)
        // setup() runs create, start and resume, so the welcome screen starts its loading as soon
        // as it is built.
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()

        // Well before the 10 s progress runs out, the ad is loaded (a tier-1 load advances at once),
        // shown and closed on the stand-in, and its close opens home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertTrue("an interstitial was shown", AdMetricManager.lastShowTime(type = "interstitial") > 0)
        awaitCount(1) { AdMetricManager.closeCount("interstitial") }
        // nextStartedActivity takes the first queued start, so home must be the first screen the
        // welcome screen started.
        val next = shadowOf(app).nextStartedActivity ?: error("no screen was started")
        assertEquals(SiteActivity::class.java.name, next.component!!.className)
        assertTrue(welcome.isFinishing)
    }
}

/** Waits for a count that the metrics write off the main thread. */
internal fun awaitCount(expected: Long, count: () -> Long) {
    // Polls every 20 ms for up to 5 s of wall-clock time, which the simulated looper does not
    // move. Equality is required, so a count that goes past expected also waits the full 5 s and
    // then fails.
    val end = System.currentTimeMillis() + 5000
    while (count() != expected && System.currentTimeMillis() < end) Thread.sleep(20)
    assertEquals(expected, count())
}
