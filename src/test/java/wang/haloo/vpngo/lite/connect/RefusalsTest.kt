/*
 * Each test builds home and taps connect under one refusal, then checks that home stays at START
 * unless the user allows the connection. The refusals are checked in this order: the in-app
 * consent prompt, the system consent screen, the launch country, and the network. The before and
 * after steps reset the settings and the shared view model between tests.
 */
package wang.haloo.vpngo.lite.connect

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import wang.haloo.vpngo.lite.Host
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.lite.connect.Flow.app
import wang.haloo.vpngo.lite.connect.Flow.configs
import wang.haloo.vpngo.lite.connect.Flow.tap
import wang.haloo.vpngo.lite.connect.Flow.text
import wang.haloo.vpngo.lite.toolkit.extends_.viewModelCache
import java.time.Duration

/** The refusals home checks before connecting: no VPN consent in settings, a blocked country, no network. */
@RunWith(RobolectricTestRunner::class)
class RefusalsTest {

    /**
     * The 500 ms tap debounce and the settings outlive a test while the clock restarts: each test
     * starts later than the last tap, from a consenting user in an open country.
     */
    @Before
    fun passTheTapDebounce() {
        Host.passTapDebounce()
        ShadowVpnService.setPrepareResult(null)
        configs.setVpnAuth(true)
        // US is an open country; the blocked-country test overwrites it with CN.
        configs.store.put("APP_LAUNCH_FIRST_COUNTRY", "US")
    }

    /** The shared view model outlives a test: each test's home gets a new one. */
    @After
    fun dropTheSharedViewModel() {
        // Clearing the store also clears the view model, and removing the key makes the next home
        // create a new one.
        viewModelCache.remove("Puppy")?.viewModelStore?.clear()
    }

    /**
     * Reads the title view of an AppCompat alert dialog by its androidx.appcompat id.
     */
    private fun title(dialog: AlertDialog) = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    @Test
    fun withoutConsentInSettingsThePromptDeniesOrAllowsAndConnects() {
        configs.setVpnAuth(false)
        val home = Flow.home().get()
        tap(home, R.id.connect_view)
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Prompt", title(prompt))
        // Denying leaves the consent setting false and does not connect.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(configs.isVpnAuth)
        assertEquals("START", text(home, R.id.connect_button_text))

        // One second passes the 500 ms tap debounce, so the second tap is handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(home, R.id.connect_view)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(configs.isVpnAuth)
        // Allowing saves the consent and starts connecting; the null prepare result set before
        // lets the engine start with no system screen.
        assertEquals("WAIT", text(home, R.id.connect_button_text))
    }

    @Test
    fun refusingTheSystemConsentLeavesHomeOffWithoutAskingAgain() {
        // A non-null prepare result makes the system consent screen necessary.
        ShadowVpnService.setPrepareResult(Intent())
        val home = Flow.home().get()
        tap(home, R.id.connect_view)
        val consent = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).receiveResult(consent.intent, Activity.RESULT_CANCELED, null)
        // Cancelling it neither starts the engine nor asks again.
        assertNull(shadowOf(home).nextStartedActivityForResult)
        assertEquals("START", text(home, R.id.connect_button_text))
    }

    @Test
    fun inABlockedCountryTheServiceIsUnavailable() {
        configs.store.put("APP_LAUNCH_FIRST_COUNTRY", "CN")
        val home = Flow.home().get()
        tap(home, R.id.connect_view)
        assertEquals("Service Unavailable", title(ShadowDialog.getLatestDialog() as AlertDialog))
        assertEquals("START", text(home, R.id.connect_button_text))
    }

    @Test
    fun withoutANetworkAToastSaysSo() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the tap only shows a toast, and no dialog is left showing.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val home = Flow.home().get()
        tap(home, R.id.connect_view)
        assertEquals("you have no internet connection", ShadowToast.getTextOfLatestToast())
        assertEquals("START", text(home, R.id.connect_button_text))
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
    }
}
