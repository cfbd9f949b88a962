package wang.haloo.vpngo.lite

import android.app.Activity
import android.content.DialogInterface
import android.net.VpnService
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import java.io.File

/**
 * Not a test (its name matches none of surefire's default includes, so `mvn test` skips it): starts
 * the app the way a launcher tap would, under Robolectric, and follows the screens it opens.
 *   mvn -q test -Dtest=AppLauncher [-Dapp.seconds=12] [-Dapp.clicks=agree_btn,connect_view]
 * Each screen's activity and visible texts are printed, and each is drawn to target/app-screen-N.png.
 * app.clicks names view ids to tap, in order, each on the screen that shows it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    private val seconds = System.getProperty("app.seconds", "12").toLong()
    private val clicks = ArrayDeque(System.getProperty("app.clicks", "").split(',').filter { it.isNotBlank() })
    private var screen = 0

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        println("== Application: ${app.javaClass.name}")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest has no MAIN/LAUNCHER activity")
        val shadowApp = shadowOf(app)
        // The screens behind the current one, as the task's back stack.
        val backStack = ArrayDeque<ActivityController<out Activity>>()
        var current: ActivityController<out Activity>? = null
        while (screen < 16) {
            if (intent != null) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<out Activity>
                val controller = Robolectric.buildActivity(cls, intent).setup()
                // As on a device: the screen left behind stops, and is destroyed when it finished.
                current?.run { if (get().isFinishing) pause().stop().destroy() else backStack.addLast(pause().stop()) }
                current = controller
            } else {
                // The current screen finished without opening another: the one behind it comes back.
                val back = backStack.removeLastOrNull()?.takeIf { clicks.isNotEmpty() } ?: break
                current!!.pause().stop().destroy()
                current = back.restart().resume()
            }
            val activity = current.get()
            idle()
            show(activity)
            // Taps on this screen, or on a dialog it shows, until a tap starts another screen.
            while (true) {
                val id = clicks.firstOrNull() ?: break
                val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
                val target = if (id == "positive") (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE) else {
                    val viewId = app.resources.getIdentifier(id, "id", app.packageName)
                    dialog?.window?.decorView?.findViewById(viewId) ?: activity.window.decorView.findViewById<View>(viewId)
                } ?: break
                println("== Tap #${clicks.removeFirst()}")
                target.performClick()
                idle()
                ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
                    println("== Dialog on ${activity.javaClass.simpleName}")
                    printVisible(it.window!!.decorView)
                }
                if (shadowApp.peekNextStartedActivity() != null || activity.isFinishing) break
                show(activity)
            }
            intent = shadowApp.nextStartedActivity
            // A system screen (such as the VPN consent) answers as the user accepting it, to the screen
            // that started it for a result.
            while (intent != null && intent.component?.packageName != app.packageName) {
                println("== System screen: ${intent.component ?: intent.action ?: intent} (accepted)")
                // As on Android, the VPN consent once given is not asked for again.
                if (VpnService.prepare(app)?.filterEquals(intent) == true) ShadowVpnService.setPrepareResult(null)
                val started = generateSequence { shadowOf(activity).nextStartedActivityForResult }.firstOrNull { it.intent.filterEquals(intent) }
                val screens = listOf(activity) + backStack.reversed().map { it.get() }
                if (started == null || screens.none { (it as? ComponentActivity)?.activityResultRegistry?.dispatchResult(started.requestCode, Activity.RESULT_OK, null) == true })
                    shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null)
                idle()
                show(activity)
                intent = shadowApp.nextStartedActivity
            }
            // Finished screens behind the current one are gone from the back stack.
            backStack.removeAll { it.get().isFinishing.also { done -> if (done) it.destroy() } }
        }
    }

    private fun idle() = Host.idle(RuntimeEnvironment.getApplication(), seconds)

    private fun show(activity: Activity) {
        screen++
        println("== Screen $screen: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        val decor = activity.window.decorView
        printVisible(decor)
        if (decor.width > 0 && decor.height > 0) {
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            val png = File("target/app-screen-$screen.png").absoluteFile.also { it.parentFile.mkdirs() }
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== Screenshot: $png")
        }
    }

    private fun printVisible(v: View) {
        if (!v.isShown || v.width == 0 || v.height == 0) return
        if (v is TextView && v.text.isNotEmpty()) {
            val id = if (v.id != View.NO_ID) runCatching { "#" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
            println("  ${v.javaClass.simpleName}$id: \"${v.text}\"")
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) printVisible(v.getChildAt(i))
    }
}
