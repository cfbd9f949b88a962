/*
 * Walks from home to Profile, About and Help by tapping views and launching whatever intent each
 * tap started. tap() clears earlier starts, clicks and idles, so next() returns only the intent of
 * that tap. launch() builds the activity class the intent names and idles for a second. The first
 * two tests enter through profile(). The help test stores a referral before home is built so that
 * the help card shows.
 */
package wang.haloo.vpngo.lite.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wang.haloo.vpngo.lite.Host
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.lite.app.activity.AboutActivity
import wang.haloo.vpngo.lite.app.activity.HelpsActivity
import wang.haloo.vpngo.lite.app.activity.PolicyDetailActivity
import wang.haloo.vpngo.lite.app.activity.ProfileActivity
import wang.haloo.vpngo.lite.app.activity.SiteActivity
import wang.haloo.vpngo.lite.toolkit.config.Configs
import java.time.Duration

/** The screens home opens besides the connection: Profile (navigation icon) with its rows, About, and Help (help card). */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    /**
     * Removes the oldest started intent from the application's record; when there is none, the
     * test fails.
     */
    private fun next(): Intent = shadowOf(app).nextStartedActivity ?: error("no screen was started")

    /**
     * The app's 500 ms tap debounce keeps its last tap time across the tests of a class, while each
     * test restarts the clock: each test starts later than any tap of the ones before it.
     */
    @Before
    fun passTheTapDebounce() = Host.passTapDebounce()

    /**
     * The activity class is resolved from the intent's component name, so any screen can be built
     * from the intent that started it. The 1000 ms idle lets its start-up posts run.
     */
    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle(1000) }
    }

    /** Taps a view; only the screens it starts are left to next() (building a screen may also start the ad layer's). */
    private fun tap(view: View) {
        Host.drainStarted(app)
        view.performClick()
        idle(600)
    }

    private fun tap(activity: Activity, id: Int) = tap(activity.findViewById<View>(id))


    /** Home → navigation icon → Profile. */
    private fun profile(): Activity {
        val home = Host.home(app)
        val toolbar = home.findViewById<Toolbar>(R.id.my_toolbar)
        // The navigation icon is found as the toolbar's first ImageButton child rather than by an
        // id.
        tap((0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton })
        val intent = next()
        assertEquals(ProfileActivity::class.java.name, intent.component!!.className)
        return launch(intent)
    }

    @Test
    fun profileRowsOpenMailShareAndPolicy() {
        val profile = profile()

        tap(profile, R.id.contact_layout)
        val mail = next()
        // Contact must send a SENDTO intent whose mailto URI carries the support address.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:support@mail.example"), mail.data)

        tap(profile, R.id.share_layout)
        // Share wraps its SEND intent in a chooser, so the real message is read from the chooser's
        // EXTRA_INTENT.
        val chooser = next()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // This untyped getParcelableExtra is deprecated from API 33 in favour of the typed form,
        // hence the suppression.
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        // Only non-blank text is required, so the wording of the share message may change freely.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.isNotBlank())

        tap(profile, R.id.policy_layout)
        val policy = next()
        assertEquals(PolicyDetailActivity::class.java.name, policy.component!!.className)
        // Building the policy screen from its intent must succeed and give the expected class.
        assertTrue(launch(policy) is PolicyDetailActivity)
    }

    @Test
    fun aboutShowsNameVersionCopyrightAndLocation() {
        val profile = profile()
        tap(profile, R.id.about_layout)
        val about = launch(next())
        assertTrue(about is AboutActivity)

        fun text(id: Int) = about.findViewById<TextView>(id).text.toString()
        assertEquals("Haloo VPN", text(R.id.about_name))
        assertEquals("Version 1.26.1", text(R.id.about_version))
        assertTrue(text(R.id.about_copyright).contains("Haloo VPN"))
        // The country recorded at the first launch: this host's default locale is en-US.
        assertEquals("US", Configs.getOrCreate(app).launchFirstCountry)
        // The stored code US is shown by its country name, and the icon below must hold a flag
        // drawable.
        assertEquals("United States", text(R.id.text_location))
        assertNotNull("the country's flag", about.findViewById<ImageView>(R.id.icon_country).drawable)
    }

    @Test
    fun helpCardOfAReferredUserOpensHelp() {
        val configs = Configs.getOrCreate(app)
        // Putting the installer referral into the refer box before home is built is what makes the
        // help card visible in the assertion below.
        configs.setReferBox(setOf(configs.installerRefer))
        val home = Host.home(app)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.help_card).visibility)
        tap(home, R.id.help_card)
        val help = next()
        assertEquals(HelpsActivity::class.java.name, help.component!!.className)
        assertTrue(launch(help) is HelpsActivity)
    }
}
