/*
 * Defines the contract each ad platform handler implements, plus a static registry that creates
 * and initializes those handlers by group name. initialize and createHandler map the group strings
 * "adMob", "max" and "ironSource" to class names from AdvertConfig and load those classes through
 * reflection. Init-success listeners are stored per group in a companion map shared by all
 * handlers. onInitListener dispatches and drops a group's listener when that group reports
 * success, so a listener must be registered before the success report arrives.
 */
package wang.haloo.vpngo.lite.mit.handler

import android.app.Activity
import android.app.Application
import androidx.annotation.Keep
import wang.haloo.vpngo.lite.mit.config.AdvertConfig
import wang.haloo.vpngo.lite.mit.config.model.AdParameter
import wang.haloo.vpngo.lite.mit.widget.AdmitRequest
import wang.haloo.vpngo.studio.AdCallbackListener
import wang.haloo.vpngo.studio.AdUnitListener
import wang.haloo.vpngo.studio.AdvertItem
import wang.haloo.vpngo.studio.AdReq
import wang.haloo.vpngo.studio.AdxInitListener
import wang.haloo.vpngo.studio.InitSuccessDispatcher

/**
 * 广告接口实现类要实现的方法
 */
abstract class BaseAdHandler {
    /**
     * Receives the activity a platform uses for its setup, and each subclass must supply it.
     */
    abstract fun onInitActivity(activity: Activity)

    @Keep
    open fun onCreate(activity: Activity, listener: AdCallbackListener) {
    }

    @Keep
    open fun onRestart(activity: Activity, listener: AdCallbackListener) {
    }

    @Keep
    open fun onPause(activity: Activity) {}

    @Keep
    open fun onResume(activity: Activity) {}

    @Keep
    open fun onDestroy(activity: Activity) {
    }

    /**
     * Each platform subclass decides what these Boolean results mean for the given AdParameter.
     */
    abstract fun onHasAd(adParameter: AdParameter): Boolean

    abstract fun onLoadAd(
        activity: Activity,
        adRequest: AdReq,
        adParameter: AdParameter
    ): Boolean

    abstract fun onShowAd(
        activity: Activity,
        adRequest: AdReq,
        adParameter: AdParameter
    ): Boolean

    abstract fun onShowSplash(
        activity: Activity,
        adRequest: AdReq,
        adParameter: AdParameter
    ): Boolean

    abstract fun onShowNative(
        activity: Activity,
        adParameter: AdParameter,
        admitRequest: AdmitRequest
    ): Boolean

    abstract fun onShowBanner(
        activity: Activity,
        adParameter: AdParameter,
        admitRequest: AdmitRequest
    ): Boolean

    /**
     * Supplies the group that keys this handler's entry in the init-success map.
     */
    abstract val config: AdvertItem

    /**
     * The key is the handler's platform group, the name its init reports, so a group holds at most
     * one init-success listener, and registering again replaces it.
     */
    private val group: String get() = config.group

    /* 如果要监听回调 需要用到*/
    lateinit var baseAdvertHandlerListener: AdUnitListener
        /**
         * Only registerBaseAdvertHandlerListener sets it. Because it is lateinit, reading it
         * before registration throws UninitializedPropertyAccessException.
         */
        private set

    open fun registerBaseAdvertHandlerListener(listener: AdUnitListener) {
        this.baseAdvertHandlerListener = listener
    }

    /**
     * Must run before the group's init reports success, since onInitListener dispatches only the
     * entry present at that moment.
     */
    fun registerInitSuccessListener(listener: InitSuccessListener) {
        onInitSuccessListenerMap[group] = listener
    }

    /**
     * Removes whatever listener the group holds, including one that another handler of the same
     * group registered.
     */
    fun unRegisterInitSuccessListener() {
        onInitSuccessListenerMap.remove(group)
    }

    companion object {

        /**
         * Lives in the companion object, so every handler and every group share this one map.
         */
        private var onInitSuccessListenerMap: MutableMap<String, InitSuccessListener> =
            LinkedHashMap()

        /**
         * Only stored and cleared in this class, and destroy resets it to null.
         */
        var adxInitListener: AdxInitListener? = null


        /**
         * 通过反射调用对应平台处理类的静态 init 方法
         */
        @JvmStatic
        fun initialize(adGroup: String, application: Application) {
            // Each when branch assigns adClass exactly once. An unrecognized group leaves it null,
            // and the method returns without initializing anything.
            val adClass: String?
            run {
                when (adGroup) {
                    "adMob" -> {
                        adClass = adConfig.adMobConfig.className
                    }

                    "max" -> {
                        adClass = adConfig.maxConfig.className
                    }

                    "ironSource" -> {
                        adClass = adConfig.ironSourceConfig.className
                    }

                    else -> {
                        adClass = null
                    }
                }
            }
            // The named class must expose a static init(Application), because invoke is called
            // with a null receiver. A missing class or method throws from the reflection calls.
            if (adClass != null) {
                (Class.forName(adClass)).getMethod("init", Application::class.java)
                    .invoke(null, application)
            }
        }

        /**
         * 创建 AdHandler
         */
        @JvmStatic
        fun createHandler(adGroup: String): BaseAdHandler? {
            // Unknown groups fall through to null. For a known group, the named class needs a
            // public no-arg constructor and must extend BaseAdHandler, or newInstance or the cast
            // throws.
            when (adGroup) {
                "adMob" -> {
                    val handler =
                        Class.forName(adConfig.adMobConfig.className).newInstance()
                    return handler as BaseAdHandler
                }

                "max" -> {
                    val handler =
                        Class.forName(adConfig.maxConfig.className)
                            .newInstance()
                    return handler as BaseAdHandler
                }

                "ironSource" -> {
                    val handler =
                        Class.forName(adConfig.ironSourceConfig.className)
                            .newInstance()
                    return handler as BaseAdHandler
                }
            }
            return null
        }

        /**
         * Read from AdvertConfig.instance on every access rather than being cached.
         */
        @JvmStatic
        val adConfig: AdvertConfig
            get() = AdvertConfig.instance

        @JvmStatic
        val onInitListener: InitListener = object : InitListener {
            override fun onInitFinished(group: String, success: Boolean, message: String?) {
                // 初始化成功后移除该组的监听
                if (success) {
                    // On success, the group's listener is looked up and may be null if none was
                    // registered. A failed init leaves any registered listener in place for a
                    // later success report.
                    InitSuccessDispatcher.dispatch(onInitSuccessListenerMap[group])
                    onInitSuccessListenerMap.remove(group)
                }
            }
        }

        /**
         * Clears the registered init listeners.
         */
        @JvmStatic
        fun destroy() {
            // Clears only the listener registrations, leaving handler instances and their
            // baseAdvertHandlerListener untouched.
            onInitSuccessListenerMap.clear()
            adxInitListener = null
        }
    }


    /**
     * A platform init reports its group name here, and that name must match the group keys used
     * for registration.
     */
    interface InitListener {
        fun onInitFinished(group: String, success: Boolean, message: String?)
    }

    /**
     * Notified through InitSuccessDispatcher when its group's init succeeds.
     */
    interface InitSuccessListener {
        fun onInitSuccess()
    }
}
