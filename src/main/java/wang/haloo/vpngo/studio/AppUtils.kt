/*
 * Gathers small helpers used across the screens: a single-toast presenter, guarded UI blocks and
 * visibility switches, intent builders, status-bar styling, a connectivity check, event logging
 * through Logger, an MMKV-backed Int property delegate and a dark-mode lookup from Configs.
 * ToastUtils is the only one with state: it remembers its last toast so that each show can cancel
 * the one before it.
 */
package wang.haloo.vpngo.studio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mmkv.MMKV
import wang.haloo.vpngo.lite.toolkit.config.Configs
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/** One short toast at a time; a new one replaces the last. */
object ToastUtils {
    /**
     * Only the most recent toast is kept, and only so that it can be cancelled.
     */
    private var last: Toast? = null

    @JvmStatic
    fun show(context: Context, msg: String) {
        last?.cancel()
        // Built on the application context, so the toast holds no reference to a calling activity.
        last = Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).also { it.show() }
    }

    @JvmStatic
    fun cancel(@Suppress("UNUSED_PARAMETER") context: Context) {
        last?.cancel()
        last = null
    }
}

/** Runs UI blocks for a live activity and shows or hides views. */
object DialogUtils {
    @JvmStatic
    fun show(activity: Activity, block: () -> Unit) {
        // The block is skipped without notice for an activity that is finishing or destroyed, so
        // UI work never reaches a dead window.
        if (!activity.isFinishing && !activity.isDestroyed) block()
    }

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /** In a layout editor's preview the view is shown even before it has content. */
    @JvmStatic
    fun applyEditModePreview(view: View) {
        if (view.isInEditMode) show(view)
    }
}

object IntentFactory {
    @JvmStatic
    fun create(context: Context, cls: KClass<out Activity>): Intent = Intent(context, cls.java)

    @JvmStatic
    fun createIntent(context: Context, cls: Class<*>): Intent = Intent(context, cls)
}

object ImmersionBarUtils {
    /** Transparent status bar with dark icons on a light theme. */
    @JvmStatic
    fun initStatusBar(activity: Activity) {
        // Dark status-bar icons are asked for only when activity.isNightMode() is false.
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(!activity.isNightMode())
    }
}

object NetworkUtil {
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        // The safe cast gives null when the service is missing or of another type, and the check
        // then returns false.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        @Suppress("DEPRECATION")
        return cm?.activeNetworkInfo?.isConnected == true
    }
}

/** Analytics events: no analytics service exists here, so each event goes to the app's log. */
object EventReporter {
    @JvmStatic
    fun logEvent(name: String, params: Bundle) {
        // Each key is paired with its value, so a Bundle holding id=3 logs as "event name {id=3}".
        Logger.log("event $name ${params.keySet().associateWith { @Suppress("DEPRECATION") params.get(it) }}")
    }

    @JvmStatic
    fun report(name: String) = logEvent(name, Bundle())
}

object MmkvDelegates {
    @JvmStatic
    fun intDelegate(mmkv: MMKV, key: String, default: Int): ReadWriteProperty<Any, Int> =
        object : ReadWriteProperty<Any, Int> {
            // decodeInt returns default when the key has never been written.
            override fun getValue(thisRef: Any, property: KProperty<*>) = mmkv.decodeInt(key, default)
            override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
                mmkv.encode(key, value)
            }
        }
}

object UiUtils {
    @JvmStatic
    fun isDarkMode(context: Context): Boolean = Configs.getOrCreate(context).isDarkTheme()
}
