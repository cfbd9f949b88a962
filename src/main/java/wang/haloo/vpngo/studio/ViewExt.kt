package wang.haloo.vpngo.studio

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.text.Html
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import wang.haloo.vpngo.lite.toolkit.config.Configs
import java.util.concurrent.TimeUnit
import kotlin.math.abs

private const val SINGLE_CLICK_MS = 500L
private var lastActionTime = 0L

/** Runs block unless another single action ran less than 500 ms ago. */
private fun runSingle(block: () -> Unit) {
    val now = SystemClock.elapsedRealtime()
    if (lastActionTime != 0L && now >= lastActionTime && now - lastActionTime < SINGLE_CLICK_MS) return
    lastActionTime = now
    block()
}

fun View.onSingleClick(block: () -> Unit) = setOnClickListener { runSingle(block) }

fun Toolbar.onNavigationSingleClick(block: () -> Unit) = setNavigationOnClickListener { runSingle(block) }

@Suppress("UnusedReceiverParameter")
fun Activity.singleAction(block: () -> Unit) = runSingle(block)

@Suppress("UnusedReceiverParameter")
fun Context.runAction(block: () -> Unit) = runSingle(block)

fun View.show() = DialogUtils.show(this)

fun View.visible() = show()

fun View.hide() = DialogUtils.hide(this)

fun Context.dp(value: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

fun Context.toast(msg: String) = ToastUtils.show(this, msg)

fun Context.isNightMode(): Boolean = Configs.getOrCreate(this).isNightMode

fun Activity.setupImmersionBar() = ImmersionBarUtils.initStatusBar(this)

/** Text with simple HTML markup (<b>, <font color>, <br>) as styled text. */
fun formatText(s: String): CharSequence = Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY)

@JvmName("formatTextOf")
fun String.formatText(): CharSequence = formatText(this)

/**
 * H, M and S of the time since timeMillis (elapsed) or until it (countdown), put into pattern,
 * e.g. formatTime(true, "%02d:%02d:%02d", start) gives "00:01:05" 65 s after start.
 */
fun formatTime(elapsed: Boolean, pattern: String, timeMillis: Long): String {
    val now = System.currentTimeMillis()
    val millis = if (elapsed) now - timeMillis else timeMillis - now
    val seconds = TimeUnit.MILLISECONDS.toSeconds(abs(millis.coerceAtLeast(0)))
    return String.format(pattern, seconds / 3600, seconds / 60 % 60, seconds % 60)
}

fun Context.findActivity(): Activity? = ActivityExt.findActivity(this)

/** The window width in dp, the width an adaptive banner takes. */
fun Activity.bannerWidth(): Int = (resources.displayMetrics.widthPixels / resources.displayMetrics.density).toInt()

val Fragment.lifecycleOwner: LifecycleOwner
    get() = viewLifecycleOwner
