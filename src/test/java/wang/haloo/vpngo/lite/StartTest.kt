/*
 * Walks the app's start through its screens. The launcher opens the splash, which sends a user who
 * has not agreed to the policy screen. Agreeing there reopens the splash, which then opens home,
 * and a later launcher start goes straight to home. launch builds a screen from an intent and lets
 * 12 seconds of looper time pass so its timed work ends. next pops the screen that was started,
 * failing if none was.
 */
package wang.haloo.vpngo.lite

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import wang.haloo.vpngo.lite.app.activity.PolicyActivity
import wang.haloo.vpngo.lite.app.activity.SiteActivity
import wang.haloo.vpngo.lite.app.activity.WelcomeActivity
import wang.haloo.vpngo.lite.toolkit.config.Configs
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The class comes from the intent's component, so any screen intent the app recorded can be
     * built as it would start.
     */
    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        return activity
    }

    private fun next(): Intent = shadowOf(app).nextStartedActivity ?: error("no screen was started")

    @Test
    fun firstRunAsksForConsentThenOpensHomeAndLaterStartsSkipThePolicy() {
        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        assertTrue(splash is WelcomeActivity)
        val policyIntent = next()
        assertEquals(PolicyActivity::class.java.name, policyIntent.component!!.className)
        assertTrue(splash.isFinishing)

        val policy = launch(policyIntent)
        policy.findViewById<android.view.View>(R.id.agree_btn).performClick()
        assertTrue(Configs.getOrCreate(app).isAgreePolicy)
        val splashAgain = next()
        assertEquals(WelcomeActivity::class.java.name, splashAgain.component!!.className)

        // Left with Back while it still waits (offline, no ad comes), the splash opens nothing later.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The current network is kept so it can be put back afterwards; clearing it leaves the
        // splash waiting with no ad to show.
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // With frames paused, they advance only with the looper clock, so the splash's progress is
        // still running when Back is pressed instead of ending during setup.
        ShadowChoreographer.setPaused(true) // frames follow the clock: the progress does not end at once
        val left = Robolectric.buildActivity(WelcomeActivity::class.java, splashAgain).setup()
        left.get().onBackPressedDispatcher.onBackPressed()
        // The screen left with Back is destroyed before time passes, and the 12 seconds idled next
        // must not let it open anything.
        left.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        assertNull(shadowOf(app).nextStartedActivity)
        ShadowChoreographer.setPaused(false)
        // With the network restored and frames running again, the same splash intent is relaunched
        // and reaches home.
        shadowOf(connectivity).setActiveNetworkInfo(network)

        launch(splashAgain)
        assertEquals(SiteActivity::class.java.name, next().component!!.className)

        // A later start of the launcher goes straight to the home screen.
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        assertEquals(SiteActivity::class.java.name, next().component!!.className)
    }
}
