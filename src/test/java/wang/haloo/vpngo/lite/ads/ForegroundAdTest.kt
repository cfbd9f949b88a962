/*
 * Follows one cold start and one return from the background through real activity controllers.
 * launch builds the screen named by a started intent and idles three seconds. next pops the next
 * started screen, failing if there is none. The started queue is cleared after the cold start, so
 * only the screen started by the return to the foreground can be read afterwards.
 */
package wang.haloo.vpngo.lite.ads

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import wang.haloo.vpngo.lite.app.activity.SiteActivity
import wang.haloo.vpngo.lite.app.activity.WelcomeActivity
import wang.haloo.vpngo.lite.toolkit.config.Configs
import java.time.Duration

/** Job: the return to the foreground brings the splash screen, which then gives the screen back. */
@RunWith(RobolectricTestRunner::class)
class ForegroundAdTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    private fun next(): Intent = shadowOf(app).nextStartedActivity ?: error("no screen was started")

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): ActivityController<out Activity> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent)
            .setup().also { idle(3) }

    @Test
    fun backToForegroundShowsTheSplashScreenThenReturnsToTheScreen() {
        // A cold start: the splash screen, then home; the splash screen goes away.
        Configs.getOrCreate(app).setAgreePolicy(true)
        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val home = launch(next())
        assertTrue(home.get() is SiteActivity)
        // Destroying the splash leaves home as the only screen.
        splash.pause().stop().destroy()
        shadowOf(app).clearNextStartedActivities()

        // To the background: ProcessLifecycleOwner reports ON_STOP 700 ms after the last screen stopped.
        home.pause().stop()
        // Two seconds is well past the 700 ms delay, so the app is in the background, and no
        // screen is started while it stays there.
        idle(2)
        assertNull(shadowOf(app).nextStartedActivity)

        // Restarting home brings the process back to the foreground, which starts the splash with
        // KEY_FROM_FOREGROUND set.
        home.restart().resume()
        idle(1)
        val intent = next()
        assertEquals(WelcomeActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra(WelcomeActivity.KEY_FROM_FOREGROUND, false))

        // It finishes, revealing the screen left, instead of opening home again.
        val welcome = launch(intent).get()
        assertTrue(welcome.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(home.get().isFinishing)
    }
}
