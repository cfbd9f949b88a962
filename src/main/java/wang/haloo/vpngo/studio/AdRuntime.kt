/*
 * Small runtime helpers for the ad layer: a foreground check, a brief loading dialog before an
 * action, random list picks, MMKV-backed property delegates, and two kinds of counters.
 * AdMetricCounterFactory caches one daily counter per key. MetricCounterStore's totals are read
 * from and written to AdMetricCounter.admmkv on every call.
 */
package wang.haloo.vpngo.studio

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import wang.haloo.vpngo.lite.mit.metric.AdMetricCounter

/** Whether the app process is in the background (no activity started). */
object RuntimeState {
    @JvmStatic
    fun isBackground(): Boolean =
        !ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
}

/**
 * Shows a small progress dialog over the activity for a moment, then runs the block and closes
 * the dialog. Without an activity the block runs at once.
 */
class LoadingDialog(private val context: Context) {
    private val handler = Handler(Looper.getMainLooper())

    fun runWithLoading(block: () -> Boolean) {
        val activity = ActivityExt.findActivity(context)
        // A finishing or destroyed activity cannot show a dialog, so the block runs at once
        // instead.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            block()
            return
        }
        val dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
        }
        dialog.show()
        // After 500 ms on the main thread, the dialog closes and then the block runs. The handler
        // is not tied to the activity, so the block runs even if the activity finished in the
        // meantime.
        handler.postDelayed({
            dialog.dismiss()
            block()
        }, DELAY_MS)
    }

    private companion object {
        const val DELAY_MS = 500L
    }
}

object ListUtils {
    /** A random element, or null for an empty list. */
    @JvmStatic
    fun <T> pick(list: List<T>): T? = list.randomOrNull()
}

/** A Long kept in this MMKV under key. */
fun MMKV.mmkvLong(key: String, default: Long = 0L): ReadWriteProperty<Any?, Long> =
    object : ReadWriteProperty<Any?, Long> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Long = decodeLong(key, default)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
            encode(key, value)
        }
    }

/** A String kept in this MMKV under key. */
fun MMKV.mmkvString(key: String, default: String): ReadWriteProperty<Any?, String> =
    object : ReadWriteProperty<Any?, String> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): String = decodeString(key, default) ?: default

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
            encode(key, value)
        }
    }

/** Day counters (AdMetricCounter) that restart whenever supplierTag (the day) changes. */
class AdMetricCounterFactory(private val supplierTag: () -> String) {
    private val counters = mutableMapOf<String, AdMetricCounter>()

    /**
     * Keeps one counter per key for the factory's lifetime; the lock stops two threads from
     * creating twin counters for the same key.
     */
    fun counter(key: String): AdMetricCounter =
        synchronized(counters) { counters.getOrPut(key) { AdMetricCounter(key, supplierTag) } }
}

/** Running totals that never restart, kept in the ad MMKV. */
class MetricCounterStore {
    fun counter(key: String): Counter = Counter(key)

    class Counter(private val key: String) {
        fun count(): Long = AdMetricCounter.admmkv.decodeLong(key, 0L)

        fun increment() {
            // Locks on the Counter class, which all keys share, so concurrent read-then-write
            // increments in this process do not lose counts.
            synchronized(Counter::class.java) {
                AdMetricCounter.admmkv.encode(key, count() + 1)
            }
        }
    }
}
