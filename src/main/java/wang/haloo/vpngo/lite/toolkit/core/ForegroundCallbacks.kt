/*
 * Tracks which activities are started and shown, and turns the process-wide start and stop into
 * foreground and background calls on listeners. startMonitor must run first: it records the splash
 * and filter classes and registers this object for the Application's activity callbacks and with
 * ProcessLifecycleOwner. The activity callbacks keep startedCount, foregroundState, the
 * most-recent-first activityStack and the last started or resumed activity. The process observer
 * later reads lastAdxActivity from that shared state to decide which activity is told besides the
 * listeners.
 */
package wang.haloo.vpngo.lite.toolkit.core

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.LinkedList
import wang.haloo.vpngo.studio.AdxLogger

/**
 * The single shared instance holds Activity references: onActivityDestroyed drops them from
 * activityStack, while lastActivity and lastAdxActivity keep the last one assigned.
 */
@SuppressLint("StaticFieldLeak")
class ForegroundCallbacks : Application.ActivityLifecycleCallbacks {
    private val logger = AdxLogger.create(0)

    /**
     * 1 right after the first activity starts from zero, -1 once the started count falls back to
     * zero, and 0 after any other start or stop.
     */
    private var foregroundState = 0
    /**
     * Wall-clock time at which startedCount last dropped to zero.
     */
    private var lastStopTimeMillis: Long = 0
    private var startedCount = 0

    private var lastActivity: Activity? = null
    private var lastAdxActivity: ForegroundListener? = null

    // Use Stack to cache activities
    private val activityStack = LinkedList<Activity>()
    private val listeners: MutableList<ForegroundListener> = ArrayList()

    private var splashClass: Class<*>? = null
    private val adActivityClasses = mutableSetOf<String>()
    private val excludedClasses = mutableSetOf<Class<*>>()

    interface ForegroundListener {
        fun onBecameBackground() {}
        fun onBecameForeground() {}
    }

    /**
     * Call once: each call registers the activity callbacks with the Application again, so every
     * start and stop would then be counted once per call.
     */
    fun startMonitor(
        application: Application,
        splashClass: Class<*>,
        vararg foreClassFilter: Class<*>
    ) {
        this.splashClass = splashClass
        // The splash class is always excluded, so the process ON_START never forwards
        // onBecameForeground to an activity of that class.
        this.excludedClasses.add(splashClass)

        if (foreClassFilter.isNotEmpty()) {
            for (clazz in foreClassFilter) {
                this.excludedClasses.add(clazz)
            }
        }

        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    companion object {
        private const val TAG = "ForegroundCallbacks"

        /**
         * lazy uses its synchronized default, so getInstance yields one instance per process even
         * when called from several threads.
         */
        private val LAZY_INSTANCE_IN_HOLDER = lazy { ForegroundCallbacks() }

        fun getInstance(): ForegroundCallbacks = LAZY_INSTANCE_IN_HOLDER.value
    }

    /**
     * Keeps the most recently created, started or resumed activity at the head of the list; for
     * example, with [B, A], resuming A gives [A, B], while resuming B leaves the list as it is.
     */
    private fun moveToTop(activity: Activity) {
        if (activityStack.contains(activity)) {
            // Only move to the top if it's not already at the top
            if (activityStack.first != activity) {
                activityStack.remove(activity)
                activityStack.addFirst(activity)
            }
        } else {
            activityStack.addFirst(activity)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        logger.e(TAG, "onActivityCreated", null, msg = "监控: ${activity.javaClass.name} ")
        moveToTop(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        logger.e(
            TAG, "onActivityStarted", null,
            msg = "监控: ${activity.javaClass.name} --> $startedCount  >>>>"
        )

        lastActivity = activity

        if (activity is ForegroundListener) {
            lastAdxActivity = activity
        }

        // After a full trip to the background (state -1) the restarting activity is not moved
        // here; onActivityResumed moves it right after.
        if (foregroundState != -1) {
            moveToTop(activity)
        }

        // Example: A starts (count 1, state 1), B starts over it (2, state 0), A stops (1, state
        // 0), B stops (0, state -1).
        startedCount++

        if (startedCount == 1) {
            foregroundState = 1
            // On the first start from zero, an activity whose class name is in adActivityClasses
            // is finished instead of being shown again.
            if (adActivityClasses.contains(activity.javaClass.name)) {
                logger.e(
                    TAG, "onActivityStopped", null,
                    msg = "监控 [销毁广告]: ${activity.javaClass.name}  >>>>"
                )
                activity.finish()
            }
        } else foregroundState = 0
    }

    override fun onActivityResumed(activity: Activity) {
        logger.e(TAG, "onActivityResumed", null, msg = "监控: ${activity.javaClass.name}")

        lastActivity = activity
        if (activity is ForegroundListener) {
            lastAdxActivity = activity
        }
        moveToTop(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        logger.e(
            TAG, "onActivityStopped", null,
            msg = "监控: ${activity.javaClass.name} --> $startedCount  >>>>"
        )

        // When this reaches zero no tracked activity is started, so the app is treated as being in
        // the background.
        startedCount--
        if (startedCount == 0) {
            val name = activity.javaClass.name
            val adxActivityName: String = lastAdxActivity?.javaClass?.simpleName ?: "Unknown AdxActivity"
            logger.e(TAG, "onActivityStopped", null, msg = "切换后台 [onBackground]: $name  ,lastAdxActivity:$adxActivityName >>>>")
            foregroundState = -1
            lastStopTimeMillis = System.currentTimeMillis()
        } else foregroundState = 0
    }

    override fun onActivityPaused(activity: Activity) {
        logger.e(TAG, "onActivityPaused", null, msg = "监控: ${activity.javaClass.name}")
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        logger.e(TAG, "onActivityDestroyed", null, msg = "监控: ${activity.javaClass.name} ")
        // Removing here keeps destroyed activities out of activityStack; an activity not in the
        // list is ignored.
        activityStack.remove(activity)
    }

    /**
     * Driven by ProcessLifecycleOwner, which reports ON_START and ON_STOP for the whole process
     * rather than for each activity.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> {
                val activityName: String =
                    lastActivity?.javaClass?.simpleName ?: "Unknown Activity"
                val adxActivityName: String =
                    lastAdxActivity?.javaClass?.simpleName ?: "Unknown AdxActivity"
                logger.e(
                    TAG,
                    "ON_START",
                    null,
                    msg = "切换前台 [onForeground] \nlastActivity:$activityName \nlastAdxActivity:$adxActivityName >>>>"
                )
                // Registered listeners are told first, then the last ForegroundListener activity.
                for (listener in listeners) {
                    listener.onBecameForeground()
                }
                // The splash and the filter classes handle their own start; a cold start on the
                // splash is no return to the foreground.
                lastAdxActivity?.takeIf { it.javaClass !in excludedClasses }?.onBecameForeground()
            }

            Lifecycle.Event.ON_STOP -> {
                val activityName: String =
                    lastActivity?.javaClass?.simpleName ?: "Unknown Activity"
                val adxActivityName: String =
                    lastAdxActivity?.javaClass?.simpleName ?: "Unknown AdxActivity"
                logger.e(
                    TAG,
                    "ON_STOP",
                    null,
                    msg = "切换后台 [onBackground] \nlastActivity:$activityName \nlastAdxActivity:$adxActivityName >>>>"
                )
                for (listener in listeners) {
                    listener.onBecameBackground()
                }
                // Unlike ON_START, the background call reaches lastAdxActivity even when its class
                // is the splash or a filter class.
                lastAdxActivity?.onBecameBackground()
            }

            else -> {
            }
        }
    }

}
