/*
 * Base class for a remote configuration loader that keeps two replaceable callbacks and a
 * single-thread scheduled executor. scheduleLoad runs the overridable onLoad on that thread after
 * 800 ms. Subclasses supply the loading in onLoad and call the callbacks, which only log until
 * setCallbacks replaces them.
 */
package wang.haloo.vpngo.lite.toolkit.usecase

import android.content.Context
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import wang.haloo.vpngo.studio.AdxLogger

abstract class IRemoteConfig(
    val sAppContext: Context,
    val priority: Int
) {

    val logger = AdxLogger.create(5)

    /**
     * Created on first use by scheduleLoad; with one thread, repeated schedules run one after
     * another and never overlap.
     */
    val executor: ScheduledExecutorService by lazy {
        Executors.newScheduledThreadPool(1)
    }

    var loadCallback: (Boolean, Boolean) -> Unit = { _, _ ->
        logger.d("AdvertRemoteConfig onLoadedCallback 拉取配置成功")
    }
        private set

    var initCallback: (Boolean) -> Unit = {
        logger.d("AdvertRemoteConfig onInitSuccessCallback 初始化配置成功")
    }
        private set

    open fun setCallbacks(
        onInitSuccessCallback: (Boolean) -> Unit,
        onLoadCallback: (Boolean, Boolean) -> Unit
    ) {
        this.loadCallback = onLoadCallback
        this.initCallback = onInitSuccessCallback
    }

    /**
     * Runs [onLoad] on the executor after a delay of 800 ms.
     */
    fun scheduleLoad() {
        executor.schedule(Runnable {
            logger.d("Firebase remote config load")
            onLoad()
        }, 800L, TimeUnit.MILLISECONDS)
    }

    open fun onLoad() {
    }
}
