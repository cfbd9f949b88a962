/*
 * Holds the steps the connect tests share, all on the Robolectric application and the Configs that
 * getOrCreate returns for it. Screens are built with Robolectric and then given simulated seconds
 * through Host.idle. Started screens are read from the application's start queue, which started
 * empties as it goes, so each test takes them in the order they were started.
 */
package wang.haloo.vpngo.lite.connect

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowVpnService
import wang.haloo.vpngo.lite.Host
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.lite.app.activity.PuppyLoadingActivity
import wang.haloo.vpngo.lite.app.activity.SiteActivity
import wang.haloo.vpngo.lite.config.ProxyViewModel
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.lite.toolkit.extends_.VMFactory
import wang.haloo.vpngo.lite.toolkit.extends_.viewModelCache
import wang.haloo.vpngo.lite.toolkit.model.LoadingModel
import wang.haloo.vpngo.lite.vnsdk.core.ConnectionStatus
import wang.haloo.vpngo.lite.vnsdk.core.VpnStatus
import wang.haloo.vpngo.studio.formatText

/** Not a test: the steps a user takes through the connect screens, shared by this package's tests. */
object Flow {
    val app: Application get() = RuntimeEnvironment.getApplication()
    val configs: Configs get() = Configs.getOrCreate(app)

    /** The home screen of a user who accepted the policy, its service bound. */
    fun home(): ActivityController<SiteActivity> {
        configs.setAgreePolicy(true)
        // The policy must be accepted before the screen is built. One second is then idled before
        // the controller is returned, by which time its service is bound.
        return Robolectric.buildActivity(SiteActivity::class.java).setup().also { Host.idle(app, 1) }
    }

    fun tap(screen: Activity, id: Int) = screen.findViewById<View>(id).performClick()

    fun text(screen: Activity, id: Int): String = screen.findViewById<TextView>(id).text.toString()

    /** A status string as the screens show it (HTML). */
    fun html(id: Int): String = formatText(app.getString(id)).toString()

    /** Connects from home, the VPN consent given before, and lets the engine report CONNECTED. */
    fun connect(home: SiteActivity) {
        configs.setVpnAuth(true)
        // A null prepare result lets the tap connect without the system consent screen.
        ShadowVpnService.setPrepareResult(null)
        tap(home, R.id.connect_view)
        Host.idle(app, 1)
        assertEquals("ON", text(home, R.id.connect_button_text))
    }

    /** Every state the engine and the app report from now on. */
    fun recordStates(): MutableList<String> = ArrayList<String>().also { states ->
        VpnStatus.addStateListener(object : VpnStatus.StateListener {
            override fun updateState(state: String?, logMsg: String?, resId: Int, level: ConnectionStatus, intent: android.content.Intent?) {
                // A null state is kept as an empty string.
                states.add(state.orEmpty())
            }
        })
    }

    /** The next started screen of class cls (skipping others, such as the ad layer's). */
    fun started(cls: Class<out Activity>): android.content.Intent {
        while (true) {
            // Each nextStartedActivity call removes the intent it returns, so the screens skipped
            // here are gone for later calls. An empty queue ends the test with an error naming
            // cls.
            val intent = shadowOf(app).nextStartedActivity ?: error("${cls.simpleName} was not started")
            if (intent.component?.className == cls.name) return intent
        }
    }

    /** Builds the next started screen of class cls and lets it run for the given seconds. */
    fun <T : Activity> open(cls: Class<T>, seconds: Long = 1): T =
        Robolectric.buildActivity(cls, started(cls)).setup().get().also { Host.idle(app, seconds) }

    /** The screen the started loading screen leads to. */
    fun loadingTarget(): Class<*> =
        (started(PuppyLoadingActivity::class.java).getSerializableExtra(LoadingModel.KEY_LOADING) as LoadingModel<*>).targetActivity

    /** Runs the started loading screen, which must lead to cls, then builds the screen it opened. */
    fun <T : Activity> viaLoading(cls: Class<T>): T {
        val loading = open(PuppyLoadingActivity::class.java, 6)
        // The loading model in the intent names the screen that loading opens; a mismatch fails
        // here, before the target is looked for.
        assertEquals(cls, (loading.intent.getSerializableExtra(LoadingModel.KEY_LOADING) as LoadingModel<*>).targetActivity)
        return open(cls)
    }

    /** The view model the screens share under "Puppy". */
    fun viewModel(): ProxyViewModel = ViewModelProvider(viewModelCache["Puppy"]!!, VMFactory)[ProxyViewModel::class.java]

    /** The app times sessions by System.currentTimeMillis, which simulated time does not move: the session is aged instead. */
    fun ageSession(millis: Long) {
        // Moving lastStateTime back by millis makes the duration the screens measure from it read
        // millis longer; the field is written by reflection.
        ProxyViewModel::class.java.getDeclaredField("lastStateTime").apply { isAccessible = true }
            .setLong(viewModel(), System.currentTimeMillis() - millis)
    }
}
