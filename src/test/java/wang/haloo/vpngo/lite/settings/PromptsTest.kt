/*
 * Builds home or the connected screen under chosen Configs values, then checks the dialogs and
 * panels they show. shown() gives the newest dialog only while it is up. The upgrade and rating
 * tests read the store intent that a click started. The locale test calls LocaleUtils against a
 * default locale it sets, and restores both afterwards. The channel test only reads
 * NotificationManager.
 */
package wang.haloo.vpngo.lite.settings

import android.app.Dialog
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import wang.haloo.vpngo.lite.Host
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.lite.app.activity.ConnectedActivity
import wang.haloo.vpngo.lite.app.activity.DialogPolicy
import wang.haloo.vpngo.lite.app.activity.SiteActivity
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.lite.toolkit.widgets.UpgradeDialog
import wang.haloo.vpngo.studio.IdRes
import wang.haloo.vpngo.studio.LocaleUtils
import wang.haloo.vpngo.studio.SharedPrefsHelper
import java.time.Duration
import java.util.Locale

/** Home's prompts (policy dialog, upgrade), the rating panel, the language choice and the notification channels at start. */
@RunWith(RobolectricTestRunner::class)
class PromptsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val configs get() = Configs.getOrCreate(app)
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * The app's 500 ms tap debounce keeps its last tap time across the tests of a class, while each
     * test restarts the clock: each test starts later than any tap of the ones before it.
     */
    @Before
    fun passTheTapDebounce() = Host.passTapDebounce()


    /**
     * ShadowDialog keeps the last dialog ever shown, so the isShowing filter drops one already
     * dismissed, for example by an earlier home.
     */
    private fun shown(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    @Test
    fun policyDialogOnAReferredUsersHomeClosesOnOkAndStartsConnecting() {
        configs.setReferBox(setOf(configs.installerRefer))
        ShadowVpnService.setPrepareResult(null) // the VPN consent was given before
        val home = Host.home(app)
        // The cast fails the test if the newest dialog is not the policy dialog.
        val dialog = shown() as DialogPolicy
        assertTrue(dialog.shouldShow())

        // The OK button's id comes from IdRes in the studio package, not from R.
        dialog.findViewById<View>(IdRes.okBtn).performClick()
        idle(100)
        assertFalse(dialog.isShowing)
        // After OK the dialog no longer asks to be shown, and home goes on to WAIT with the
        // consent given above.
        assertFalse(dialog.shouldShow())
        assertEquals("WAIT", home.findViewById<TextView>(R.id.connect_button_text).text.toString())
    }

    @Test
    fun upgradeIsOfferedOnceOnlyForANewerVersionAndOpensTheStore() {
        // 12601 brings no dialog while 12602 does, so the offer needs a stored version above
        // 12601.
        configs.setUpgradeVersion(12601)
        Host.home(app)
        // as? gives null both for no dialog and for another kind of dialog, so only an upgrade
        // offer fails this check.
        assertNull(shown() as? UpgradeDialog)

        configs.setUpgradeVersion(12602)
        Host.home(app)
        val dialog = shown() as UpgradeDialog
        Host.drainStarted(app)
        dialog.findViewById<View>(R.id.upgrade_ok).performClick()
        idle(100)
        assertFalse(dialog.isShowing)
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // Only the end of the store URI is checked: it must name this package as its id.
        assertTrue(store.dataString!!.endsWith("id=${app.packageName}"))

        // The third home gets no offer even though 12602 is still stored.
        Host.home(app)
        assertNull("offered once per process", shown() as? UpgradeDialog)
    }

    @Test
    fun ratingHighOpensTheStoreLowThanksAndEitherWayIsNotAskedAgain() {
        // Each call builds a new connected screen, so its panels reflect the stored state at that
        // moment.
        fun connected() = Robolectric.buildActivity(ConnectedActivity::class.java).setup().get().also { idle(1000) }
        fun visible(a: ConnectedActivity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE
        fun rate(a: ConnectedActivity, from: Float, key: Int) {
            // A key press is a rating by the user; setting it in code is not.
            a.findViewById<RatingBar>(R.id.rating_bar).apply {
                rating = from
                onKeyDown(key, KeyEvent(KeyEvent.ACTION_DOWN, key))
            }
            idle(100)
        }
        // Checked, not set: store review is on by default, and a high rating depends on it to open
        // the store.
        assertTrue(configs.isStoreReviewEnabled())
        // Comment-able shows the rating panel; each round below shows that a rating clears it.
        configs.setCommentAble(true)

        val first = connected()
        assertTrue(visible(first, R.id.rating_panel))
        assertFalse(visible(first, R.id.fallback_panel))
        Host.drainStarted(app)
        rate(first, 5f, KeyEvent.KEYCODE_DPAD_LEFT) // 4.5 stars
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.endsWith("id=${app.packageName}"))
        // The rating cleared the flag, so the next screen shows the fallback panel instead.
        assertFalse(configs.isCommentAble)

        val later = connected()
        assertFalse(visible(later, R.id.rating_panel))
        assertTrue(visible(later, R.id.fallback_panel))

        // Set again so the low-rating round starts from the rating panel.
        configs.setCommentAble(true)
        val low = connected()
        Host.drainStarted(app)
        rate(low, 0f, KeyEvent.KEYCODE_DPAD_RIGHT) // half a star
        // A half-star rating starts no screen and only thanks the user with a toast.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("Thank you for your rating, we will continue to work hard", ShadowToast.getTextOfLatestToast())
        assertFalse(configs.isCommentAble)
    }

    @Test
    fun englishIsForcedForTraditionalChineseUnlessTranslationIsAllowed() {
        // The default locale is global to the JVM, so it and LocaleUtils.appLocale are restored in
        // finally for later tests.
        val saved = Locale.getDefault()
        fun choice(device: Locale): Locale? {
            Locale.setDefault(device)
            // Clears the cached choice so initLocale decides afresh for the new default.
            LocaleUtils.appLocale = null
            LocaleUtils.initLocale(app)
            return LocaleUtils.appLocale
        }
        try {
            // Traditional Chinese (zh-TW) is given English with the device's region, en-TW.
            // Simplified Chinese, and German once translation is allowed, get no override (null).
            assertEquals(Locale("en", "TW"), choice(Locale.TAIWAN))
            assertNull(choice(Locale.SIMPLIFIED_CHINESE))
            // commit() writes synchronously, so the next initLocale already sees the flag.
            SharedPrefsHelper.getPreferences(app).edit().putBoolean("allow_translation", true).commit()
            assertNull(choice(Locale.GERMAN))
            // With translation allowed the app's resources keep the device's locale.
            val device = app.resources.configuration.locales[0]
            LocaleUtils.applyLocale(app)
            assertEquals(device, app.resources.configuration.locales[0])
        } finally {
            Locale.setDefault(saved)
            LocaleUtils.appLocale = null
        }
    }

    @Test
    fun theVpnNotificationChannelsExistAtStart() {
        val nm = app.getSystemService(NotificationManager::class.java)
        for (id in listOf("openvpn_bg", "openvpn_newstat", "openvpn_userreq")) {
            // getNotificationChannel gives null for an unknown id, and the id doubles as the
            // failure message.
            assertNotNull(id, nm.getNotificationChannel(id))
        }
    }
}
