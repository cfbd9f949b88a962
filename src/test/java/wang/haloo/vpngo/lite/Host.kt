/*
 * Supplies the parts of Android the app's tests rely on. runServices drains the queue of started
 * services, creating each service once and then either handing its binder to the bound connections
 * or delivering a start command. idle interleaves one-second advances of the main looper with
 * runServices, so services started by posted work run in order. home agrees the policy, builds the
 * home screen and idles once. The services map and the tests counter are object state shared by
 * every caller.
 */
package wang.haloo.vpngo.lite

import android.app.Application
import android.app.Service
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import wang.haloo.vpngo.lite.app.activity.SiteActivity
import wang.haloo.vpngo.lite.toolkit.config.Configs
import java.time.Duration

/**
 * What Android does for the app that Robolectric leaves out: it creates the app's services when
 * they are started or bound, delivers their start commands and hands their binder to the
 * connections bound to them.
 */
object Host {
    /**
     * Keyed by service class name, so a second start of the same service reuses the controller and
     * instance created by the first.
     */
    private val services = HashMap<String, ServiceController<out Service>>()

    fun runServices(app: Application) {
        val shadowApp = shadowOf(app)
        while (true) {
            // Each pass takes one queued start, and the loop ends only when the queue is empty, so
            // services started while this runs are handled in the same call.
            val intent = shadowApp.nextStartedService ?: break
            // An intent without an explicit component is taken off the queue and skipped.
            val name = intent.component?.className ?: continue
            @Suppress("UNCHECKED_CAST")
            val controller = services.getOrPut(name) {
                Robolectric.buildService(Class.forName(name) as Class<out Service>, intent).create()
            }
            // Whether onBind returns a binder chooses the path: a bindable service is handed to
            // every connection bound so far, and one with no binder gets a start command with
            // flags 0 and start id 1.
            val binder = controller.get().onBind(intent)
            if (binder != null) {
                shadowApp.boundServiceConnections.forEach { it.onServiceConnected(intent.component, binder) }
            } else {
                controller.withIntent(intent).startCommand(0, 1)
            }
        }
    }

    /**
     * The n-th call of passTapDebounce advances the main looper by 15 × (n − 1) minutes because of
     * the postfix increment: the first call by 0, the second by 15 and the third by 30 minutes.
     */
    private var tests = 0

    /**
     * The app's tap debounce keeps its last tap time for the process, while Robolectric restarts the
     * clock for each test: each test of a class starts later than any tap of the ones before it.
     */
    fun passTapDebounce() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15L * tests++))

    /** Forgets the screens started so far (building a screen may also start the ad layer's). */
    fun drainStarted(app: Application) {
        // The Unit body does nothing; the loop only pops started activities until the queue is
        // empty.
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    /** The home screen, the policy agreed. */
    fun home(app: Application): SiteActivity {
        // The policy is agreed before the screen is built, so its creation already sees the
        // agreement.
        Configs.getOrCreate(app).setAgreePolicy(true)
        return Robolectric.buildActivity(SiteActivity::class.java).setup().get().also { idle(app, 1) }
    }

    /** Lets simulated time pass in one-second steps, running the services the app asks for. */
    fun idle(app: Application, seconds: Long) {
        // Services queued before any time passes run first, and each simulated second is followed
        // by another drain, so idle(app, 0) only runs the queue.
        runServices(app)
        repeat(seconds.toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            runServices(app)
        }
    }
}
