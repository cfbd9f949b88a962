/*
 * Runs the shared ad flow for one ad group per activity. Subclasses supply the platform work:
 * loading, checking for an ad and displaying it. This base decides when a load or a show may
 * happen. onCreate or onRestart must run first, because loads, listener dispatch and getTag rely
 * on the weak activity reference and the tag they set. loadAd queues an AdLoadTask on the
 * TaskConsole for the ad type, with a timeout based on tier; when the task runs, it checks every
 * limit again and calls startLoad. The platform's callbacks arrive in
 * BaseAdvertHandlerListenerImpl, which completes the task, updates error counts and metrics, and
 * forwards each event to the activity listeners. Companion maps shared by all handlers hold the
 * handler stack per group, the listener per activity class and the error counts that the registry
 * reads.
 */
package wang.haloo.vpngo.lite.mit.handler.impl

import android.app.Activity
import android.app.Application
import androidx.annotation.Keep
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.math.pow
import wang.haloo.vpngo.lite.mit.activity.AdMitFullNativeActivity
import wang.haloo.vpngo.lite.mit.config.AdvertConfig
import wang.haloo.vpngo.lite.mit.config.model.AdParameter
import wang.haloo.vpngo.lite.mit.config.model.EventType
import wang.haloo.vpngo.lite.mit.core.TaskConsole
import wang.haloo.vpngo.lite.mit.core.TaskConsoleRegistry
import wang.haloo.vpngo.lite.mit.handler.BaseAdHandler
import wang.haloo.vpngo.lite.mit.metric.AdMetricManager
import wang.haloo.vpngo.lite.mit.widget.AdmitRequest
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.studio.ActivityLifecycle
import wang.haloo.vpngo.studio.AdCallbackListener
import wang.haloo.vpngo.studio.AdInfo
import wang.haloo.vpngo.studio.AdUnitListener
import wang.haloo.vpngo.studio.AdReq
import wang.haloo.vpngo.studio.AdShowHandler
import wang.haloo.vpngo.studio.AdShowState
import wang.haloo.vpngo.studio.AdvertItem
import wang.haloo.vpngo.studio.AdxLogger
import wang.haloo.vpngo.studio.NetworkUtil

/**
 * 广告处理器
 */
abstract class AdvertHandler : ActivityLifecycle, AdShowHandler {

    /**
     * Shared by every handler in the process; handlersByGroup is also the lock that onCreate,
     * onRestart and findHandler synchronize on.
     */
    companion object {

        @JvmStatic
        val sharedConfig: AdvertConfig = AdvertConfig.instance

        private val logger = AdxLogger.create(200)

        @JvmStatic
        val warnLogger = AdxLogger.create(100)

        /**
         * Per group, the handlers of live activities in the order of their latest onCreate or
         * onRestart; findHandler treats the last entry as the group's newest handler.
         */
        private val handlersByGroup = mutableMapOf<String, MutableList<AdvertHandler>>()

        /**
         * Keyed by the activity's simple class name, so a newer activity of the same class
         * overwrites the entry.
         */
        private val listenersByActivity = mutableMapOf<String, AdCallbackListener>()

        /**
         * Load error counts keyed "group-code", written through AdvertRegistry; a key with no
         * entry counts as zero.
         */
        val counters = mutableMapOf<String, Int>()

        val registry = AdvertRegistry()

    }

    val uuid = UUID.randomUUID().toString()

    private lateinit var mActivityReference: WeakReference<Activity>

    /**
     * Simple class name of the activity, matched against listener tags and against the newest
     * handler's tag in notifyListeners.
     */
    private lateinit var mTag: String

    /**
     * Kept so onDestroy can remove the map entry by its value as well as its key.
     */
    private var mListener: AdCallbackListener? = null

    open fun isAvailable(
        adParameter: AdParameter
    ): Boolean {
        val platformConfig = getAdapter()
        val group = platformConfig.group
        val type = adParameter.type
        val coolSeconds = platformConfig.showCoolSeconds(type)
        // Showing is blocked while the type is disabled or still inside its cooldown since the
        // group's last show of that type; a cooldown of zero or less disables the cooldown.
        // Example: a 30 s cooldown with the last show 20 s ago gives 20000 > 30000, which is
        // false.
        return platformConfig.isTypeEnabled(type) && (coolSeconds <= 0 || System.currentTimeMillis() - AdMetricManager.lastShowTime(group, type) > coolSeconds * 1000L)
    }

    private fun notifyListeners(
        forceCurrentActivity: Boolean,
        callback: (AdCallbackListener) -> Unit
    ) {
        // Only listeners whose tag equals this handler's tag are called. When forceCurrentActivity
        // is true, a listener is also skipped unless the group's newest handler has the same tag,
        // so the event reaches only the top activity of the group; with no handler in the group,
        // no listener is called.
        for (value in listenersByActivity.values) {
            if (getTag() == value.tag) {
                if (forceCurrentActivity) {
                    val newestHandler = registry.findHandler(getAdapter().group) ?: continue
                    if (value.tag != newestHandler.getTag()) {
                        continue
                    }
                    callback(value)
                } else {
                    callback(value)
                }
            }
        }
    }

    open fun loadAd(
        activity: Activity,
        adReq: AdReq,
        adParameter: AdParameter
    ): Boolean {
        // The result says whether the load was queued, not whether an ad arrived; that outcome
        // comes later through the listener callbacks.
        return callLoadAd(activity, adReq, adParameter)
    }

    open fun showAd(
        activity: Activity,
        adReq: AdReq,
        parameter: AdParameter
    ): Boolean {
        // Availability is checked before hasAd, so a disabled or cooling type never reaches
        // displayAd even when an ad is ready.
        if (!isAvailable(parameter)) {
            logger.d("[showAdParameter][$parameter] false")
            return false
        }
        if (hasAd(parameter)) {
            logger.d("[showAdParameter][${parameter.group}][${parameter.type}]:${parameter.code}")
            // The result of displayAd is ignored; true here only means the ad was handed to the
            // platform.
            displayAd(activity, adReq, parameter)
            return true
        }
        return false
    }

    open fun showBanner(activity: Activity, parameter: AdParameter, admitRequest: AdmitRequest): Boolean {
        if (isAvailable(parameter) && hasAd(parameter)) {
            logger.d("[showBanner Parameter][${parameter.group}][${parameter.type}]:${parameter.code}")
            // Unlike showAd, this method passes the result of displayBanner back to the caller.
            return displayBanner(activity, parameter, admitRequest)
        }
        return false
    }

    open fun showNative(activity: Activity, parameter: AdParameter, admitRequest: AdmitRequest): Boolean {
        if (isAvailable(parameter) && hasAd(parameter)) {
            logger.d("[showNative Parameter][${parameter.group}][${parameter.type}]:${parameter.code}")
            return displayNative(activity, parameter, admitRequest)
        }
        return false
    }

    open fun showSplashAd(activity: Activity, adReq: AdReq, parameter: AdParameter): Boolean {
        if (isAvailable(parameter) && hasAd(parameter)) {
            logger.d("[showSplash][${parameter.group}][${parameter.type}]:${parameter.code}")
            // As in showAd, true is returned whatever displaySplash reports.
            displaySplash(activity, adReq, parameter)
            return true
        }
        return false
    }

    @Keep
    open fun onCreate(activity: Activity, listener: AdCallbackListener) {
        // A weak reference lets the activity be collected while the handler still exists. Callers
        // of get() must handle null. Set for every activity, so loads queued from it can run.
        mActivityReference = WeakReference(activity)
        mTag = activity.javaClass.simpleName
        // Full-screen native activities still get the reference and the tag, but they stay out of
        // the listener map and the group stack, so they never become the group's newest handler.
        if (activity is AdMitFullNativeActivity) {
            return
        }
        listenersByActivity[mTag] = listener
        mListener = listener
        val group = getAdapter().group
        synchronized(handlersByGroup) {
            val handlers = handlersByGroup[group] ?: mutableListOf<AdvertHandler>().also {
                handlersByGroup[group] = it
            }
            // Moves this handler to the end of its group's list. It is appended if absent, moved
            // if present elsewhere and left alone if already last, so findHandler then returns it.
            if (handlers.isEmpty()) {
                handlers.add(this)
            } else if (this != handlers.last()) {
                if (handlers.contains(this)) {
                    handlers.remove(this)
                    handlers.add(this)
                } else {
                    handlers.add(this)
                }
            }
        }
    }

    @Keep
    override fun onDestroy(activity: Activity) {
        super.onDestroy(activity)
        // Only this activity's own listener is removed, not that of a later instance of its class.
        listenersByActivity.remove(activity.javaClass.simpleName, mListener)
        // Once this handler is removed, findHandler returns the previous handler of the group.
        handlersByGroup[getAdapter().group]?.remove(this)
    }

    @Keep
    override fun onPause(activity: Activity) {
        super.onPause(activity)
    }

    @Keep
    open fun onRestart(activity: Activity, listener: AdCallbackListener) {
        // This check comes before the reference is updated, so restarting the full-screen native
        // activity leaves the handler's earlier activity and tag in place.
        if (activity is AdMitFullNativeActivity) {
            return
        }
        mActivityReference = WeakReference(activity)
        mTag = activity.javaClass.simpleName
        listenersByActivity[mTag] = listener
        mListener = listener
        val group = getAdapter().group
        // Same move-to-end step as in onCreate, so the restarted activity becomes the group's
        // newest handler again.
        synchronized(handlersByGroup) {
            val list = handlersByGroup[group] ?: mutableListOf<AdvertHandler>().also {
                handlersByGroup[group] = it
            }
            if (list.isEmpty()) {
                list.add(this)
            } else if (this != list.last()) {
                if (list.contains(this)) {
                    list.remove(this)
                    list.add(this)
                } else {
                    list.add(this)
                }
            }
        }
    }

    @Keep
    override fun onResume(activity: Activity) {
        super.onResume(activity)
    }

    private fun callLoadAd(
        activity: Activity,
        adReq: AdReq,
        parameter: AdParameter
    ): Boolean {
        // A slot that already holds an ad is not queued again; that case is logged and returns
        // false.
        if (!isFilled(parameter)) {
            val adLoadTask = AdLoadTask(this, parameter, adReq)
            val config = sharedConfig
            // Timeout in milliseconds, rising with tier and capped at 15000. With base 2 it is
            // 2^tier s: tier 3 gives 8000 and tier 4 gives 16000, capped to 15000. With base 3 it
            // is 3*tier s, so tier 2 gives 6000. With a base above 3 it is base+tier-1 s, so base
            // 5 with tier 2 gives 6000. Any other base uses tier+6 s, so tier 1 gives 7000.
            val timeOutSeconds = when {
                config.remoteConfig.getTimeoutBasicSeconds() == 2 -> minOf(
                    15000L,
                    config.remoteConfig.getTimeoutBasicSeconds().toDouble().pow(parameter.tier.toDouble()).toLong() * 1000L
                )
                config.remoteConfig.getTimeoutBasicSeconds() == 3 -> minOf(
                    15000L,
                    config.remoteConfig.getTimeoutBasicSeconds() * parameter.tier * 1000L
                )
                config.remoteConfig.getTimeoutBasicSeconds() > 3 -> minOf(
                    15000L,
                    (config.remoteConfig.getTimeoutBasicSeconds() + parameter.tier - 1) * 1000L
                )
                else -> minOf(15000L, (parameter.tier + 6) * 1000L)
            }
            adLoadTask.timeoutMs = timeOutSeconds
            // Each ad type has its own console. The result of addTask is returned, and the queued
            // task later runs AdLoadTask.execute.
            return TaskConsoleRegistry.INSTANCE.getTaskConsole(parameter.type).addTask(adLoadTask)
        }

        logger.e(getTag(), "callLoadAd-ignore", null, "$parameter already LoadAd")
        return false
    }

    /**
     * 统计指定类型、tag和tier下已准备好的广告位数量
     */
    fun countFilled(type: String, adTag: String, vararg tiers: Int): Int {
        var count = 0
        for (value in getAdapter().getParameters(type, adTag, *tiers)) {
            if (hasAd(value)) {
                count++
            }
        }
        return count
    }

    /**
     * 此广告位是否已准备好
     */
    open fun isFilled(adParameter: AdParameter): Boolean {
        // callLoadAd goes through this open method, so a subclass can change what counts as
        // already filled.
        return this.hasAd(adParameter)
    }

    open fun hasFilledAd(adReq: AdReq): Boolean {
        // Returns true as soon as any parameter for the request's type and tag has an ad.
        for (parameter in getAdapter().getParameters(adReq.type, adReq.adTag)) {
            if (hasAd(parameter)) {
                return true
            }
        }
        return false
    }

    /**
     * 判断此广告位的错误次数与加载次数是否未超过限制
     */
    open fun isUnderLimit(adParameter: AdParameter): Boolean {
        val group = getAdapter().group
        val type = adParameter.type
        val code = adParameter.code
        val checkAllowed = registry.isUnderErrorLimit(group, code)
        // Both limits must pass. The group-code error count must be below the remote maximum, and
        // weight caps the number of loads for the code, with zero or less meaning no cap. Example:
        // weight 3 with 3 loads counted gives false.
        return checkAllowed && (adParameter.weight <= 0 || adParameter.weight > AdMetricManager.loadCount(code = code))
    }

    /**判断是否可以加载广告
     * 当前广告商下的 广告位 是否达到限制
     */
    open fun isAvailableLoadPlatform(adParameter: AdParameter): Boolean {
        val type = adParameter.type
        val platformConfig = getAdapter()
        val group = platformConfig.group
        val available = platformConfig.isTypeEnabled(type)
        // The checks are lambdas, so && runs them in order and stops at the first failure; the
        // fill count, which calls hasAd for every parameter, runs only when all earlier checks
        // pass.
        val isAvailableLoadCounter = {
            platformConfig.maxLoadCount(type).let { it <= 0 || it > AdMetricManager.loadCount(group, type) }
        }
        val isAvailableReloadCoolSeconds = {
            platformConfig.reloadCoolSeconds(type).let { it <= 0 || System.currentTimeMillis() - AdMetricManager.lastLoadTime(group, type) > it * 1000 }
        }
        val isAvailableClickCounter = {
            platformConfig.maxClickCount(type).let { it <= 0 || it > AdMetricManager.clickCount(group, type) }
        }
        // minFillNum works as a ceiling: loading stops once that many slots are filled. In ECPM
        // mode a high-tier parameter counts only high-tier fills. Example: a limit of 2 with two
        // slots filled gives 2 < 2, which is false.
        val isAvailableFillCounter = {
            platformConfig.maxFillCount(type).let { minFillNum ->
                if (minFillNum <= 0) return@let true
                val fillNum = if (sharedConfig.isEcpmMode && sharedConfig.remoteConfig.getTierModeHigh().contains(adParameter.tier)) {
                    countFilled(type, adParameter.adTag, *sharedConfig.remoteConfig.getTierModeHigh())
                } else {
                    countFilled(type, adParameter.adTag)
                }
                fillNum < minFillNum
            }
        }
        return available && isAvailableLoadCounter() && isAvailableReloadCoolSeconds() && isAvailableClickCounter() && isAvailableFillCounter()
    }

    /**
     * 判断tier是否可以加载
     * @return tier的数量 必须为0 即完全无填充 返回true
     */
    open fun isTierAvailable(adParameter: AdParameter): Boolean {
        // Counts filled ads of this type and tag through every group's newest handler. A tier may
        // load only if no ad of its own or a lower tier number is filled. Example: tier 2 with one
        // tier-1 ad filled in any group gives false. Tiers outside 1 to 3 follow the tier 3 rule.
        return when (adParameter.tier) {
            3 -> registry.countFilledAds(adParameter.type, adParameter.adTag,1, 2, 3) == 0
            2 -> registry.countFilledAds(adParameter.type, adParameter.adTag,1, 2) == 0
            1 -> registry.countFilledAds(adParameter.type, adParameter.adTag,1) == 0
            else -> {
                registry.countFilledAds(adParameter.type, adParameter.adTag,1, 2, 3) == 0
            }
        }
    }

    /**
     * 前置activity
     */
     open fun onActivityReady(activity: Activity) {}

    /**
     * 增加tag 便于区分每个activity的listener
     */
    @Keep
    fun getTag(): String {
        // Reads the lateinit tag, so it throws if neither onCreate nor onRestart has run yet.
        return mTag
    }

    abstract override fun displayNative(
        activity: Activity,
        parameter: AdParameter,
        admitRequest: AdmitRequest
    ): Boolean

    abstract override fun displaySplash(activity: Activity, adReq: AdReq, parameter: AdParameter): Boolean

    abstract override fun displayAd(activity: Activity, adReq: AdReq, parameter: AdParameter): Boolean

    abstract override fun startLoad(activity: Activity, adReq: AdReq, parameter: AdParameter): Boolean

    abstract override fun displayBanner(activity: Activity, parameter: AdParameter, admitRequest: AdmitRequest): Boolean

    abstract override fun hasAd(parameter: AdParameter): Boolean

    private fun buildAdInfo(parameter: AdParameter): AdInfo {
        // Combines the parameter with this adapter's group into the AdInfo that is passed to
        // listener callbacks.
        return registry.createAdInfo(getAdapter(), parameter)
    }

    /**
     * 获取广告项信息
     */
    abstract override fun getAdapter(): AdvertItem

    /**
     * 管理广告位错误计数，并按分组查找当前的广告处理器
     */
    class AdvertRegistry {

        fun initGroup(application: Application, group: String) {
            BaseAdHandler.initialize(group, application)
        }

        fun createHandler(group: String, activity: Activity): AdvertHandler? {
            // The platform handler is wrapped, and a listener bound to the wrapper is registered
            // on it, so platform callbacks reach BaseAdvertHandlerListenerImpl with this wrapper
            // and group. Returns null when BaseAdHandler has no handler for the group.
            return BaseAdHandler.createHandler(group)?.let {
                AdvertHandlerImpl(it).apply {
                    it.registerBaseAdvertHandlerListener(BaseAdvertHandlerListenerImpl(this, group))
                }
            }
        }

        fun getErrorCount(key: String): Int {
            return counters[key] ?: 0
        }

        fun incrementErrorCount(key: String) {
            counters[key] = (counters[key] ?: 0) + 1
        }

        /**
         * Removing the key resets the count, since getErrorCount reads a missing key as zero.
         */
        fun resetErrorCount(key: String) {
            counters.remove(key)
        }

        /**
         * 错误次数是否仍低于配置的上限
         */
        fun isUnderErrorLimit(group: String, code: String): Boolean {
            // The key must match the "group-code" form used by onAdLoadFail and onAdLoad. Example:
            // a maximum of 3 with 3 recorded errors gives false.
            val key = "$group-$code"
            return getErrorCount(key) < sharedConfig.remoteConfig.getMaxErrorNum()
        }

        /**
         * 统计所有分组中指定类型、tag和tier下已准备好的广告位数量
         */
        fun countFilledAds(type: String, adTag: String = "TAG_ANY", vararg tiers: Int): Int {
            // Sums over every group that has a list; a group whose list is empty adds zero,
            // because findHandler returns null for it.
            return handlersByGroup.keys.sumOf { group ->
                findHandler(group)?.countFilled(type, adTag, *tiers) ?: 0
            }
        }

        fun createAdInfo(config: AdvertItem, adParameter: AdParameter): AdInfo {
            return AdInfo(
                adParameter.code,
                adParameter.type,
                config.group,
                adParameter.tier,
                adParameter.adTag,
            )
        }

        fun findHandler(group: String):AdvertHandler?{
            synchronized (handlersByGroup) {
                // Returns the last handler of the group, the one whose activity was most recently
                // created or restarted, or null if there is none.
                if (handlersByGroup.isEmpty()) return null
                val currentList = handlersByGroup[group]
                return if (!currentList.isNullOrEmpty()) {
                    currentList.last()
                } else null
            }
        }

    }

    /**
     * 异步加载广告任务
     */
    class AdLoadTask(
        val adxHandler: AdvertHandler,
        private val parameter: AdParameter,
        private val adReq: AdReq
    ) : TaskConsole.Task(parameter) {

        /**
         * Read when the task is built, so loadAd must not run before onCreate or onRestart has set
         * the tag.
         */
        private val tag = adxHandler.getTag()

        override fun execute() {
            // If the activity was collected, the task is completed at once so the console does not
            // keep waiting on it.
            val activity = adxHandler.mActivityReference.get() ?: return TaskConsoleRegistry.INSTANCE.getTaskConsole(this.type).completeTask(code)
            // 避免异常重复加载成功
            if (activity.isFinishing || activity.isDestroyed || adxHandler.hasAd(parameter) || !adxHandler.isAvailableLoadPlatform(parameter) || !adxHandler.isUnderLimit(parameter) || !adxHandler.isTierAvailable(parameter)
            ) {
                // Ads, counters and the activity can change while the task waits in the queue, so
                // every condition is checked again here; any failure completes the task without
                // loading.
                TaskConsoleRegistry.INSTANCE.getTaskConsole(this.type).completeTask(code)
                warnLogger.d("[TaskConsole] can't load -> isFinishing:${activity.isFinishing}  ,tag:$tag ,placement:${adReq.placement}, type:${parameter.type}")
                return
            }
            // After startLoad the task stays open until onAdLoad or onAdLoadFail completes it by
            // parameter code.
            adxHandler.startLoad(activity, adReq, parameter)
            AdMetricManager.trackEvent(EventType.E_AD_LOAD, parameter, adReq.placement)
        }

        override fun onTimeout() {
            // Only logs the timeout.
            warnLogger.d("[TaskConsole] 超时 timeOut:$tag , $parameter")
        }
    }

    /**
     * 广告事件监听器实现类，处理广告加载、点击、显示、关闭等事件。
     *
     * 该类实现了 AdUnitListener 接口，用于接收广告回调，
     * 并将事件分发给当前注册的监听器，同时记录埋点。
     */
    class BaseAdvertHandlerListenerImpl(
        val adxHandler: AdvertHandler,
        private val group: String
    ) : AdUnitListener {

        /**
         * 广告加载失败时触发的回调方法。
         *
         * 处理流程包括：
         * 1. 网络可用时累计此广告位的错误次数；
         * 2. 结束对应的加载任务；
         * 3. 构建 AdInfo 对象传递给监听器；
         * 4. 埋点记录广告加载失败事件。
         *
         */
        override fun onAdLoadFail(adReq: AdReq, parameter: AdParameter, msg: String?) {
            val activity = adxHandler.mActivityReference.get()
            // Errors count toward the limit only when the activity is still reachable and the
            // network is connected, so failures while offline do not push the code over
            // isUnderErrorLimit.
            val needError = activity != null && activity.baseContext != null && NetworkUtil.isNetworkConnected(activity.baseContext)
            if (needError) registry.incrementErrorCount("$group-${parameter.code}")
            val console = TaskConsoleRegistry.INSTANCE.getTaskConsole(parameter.type)
            console.completeTask(parameter.code)

            val adInfo = adxHandler.buildAdInfo(parameter)
            // Forced dispatch, so only the group's newest activity hears of the failure.
            adxHandler.notifyListeners(true) { listener ->
                listener.onAdLoadFail(adInfo, msg)
            }
            AdMetricManager.trackEvent(EventType.E_AD_LOAD_FAIL, parameter, adReq.placement, msg)
        }

        /**
         * 广告关闭时触发的回调方法。
         *
         */
        override fun onAdClose(adReq: AdReq, parameter: AdParameter, isReward: Boolean) {
            // Show state is updated before the metric is recorded and the listeners are told of
            // the close.
            AdShowState.onAdClose(parameter.type)
            AdMetricManager.trackEvent(EventType.E_AD_CLOSE, parameter, adReq.placement)
            adxHandler.run {
                notifyListeners(true) { listener ->
                    listener.onAdClose(buildAdInfo(parameter), isReward)
                }
            }
        }

        /**
         * 广告展示成功时触发的回调方法。
         *
         */
        override fun onAdShow(adReq: AdReq, parameter: AdParameter) {
            // Show state is updated first, then the newest activity of the group is notified.
            AdShowState.onAdShow(parameter.type)
            val adInfo = adxHandler.buildAdInfo(parameter)
            adxHandler.notifyListeners(true) { listener ->
                listener.onAdShow(adInfo)
            }
            AdMetricManager.trackEvent(EventType.E_AD_SHOW, parameter, adReq.placement)
        }

        /**
         * 广告点击时触发的回调方法。
         *
         */
        override fun onAdClick(adReq: AdReq, parameter: AdParameter) {
            adxHandler.mActivityReference.get()?.apply {
                // Marks the user as one who clicked an ad, but only while the activity is still
                // reachable.
                Configs.getOrCreate(this).setAdUser(true)
            }
            val adInfo = adxHandler.buildAdInfo(parameter)
            adxHandler.notifyListeners(true) { listener ->
                listener.onAdClick(adInfo)
            }
            AdMetricManager.trackEvent(EventType.E_AD_CLICK, parameter, adReq.placement)
        }

        /**
         * 广告加载成功时触发的回调方法。
         *
         */
        override fun onAdLoad(adReq: AdReq, parameter: AdParameter) {
            // Not forced: every listener with this handler's tag hears of the load, even if
            // another activity is now the group's newest.
            val adInfo = adxHandler.buildAdInfo(parameter)
            // 通知所有匹配的监听器
            adxHandler.notifyListeners(false) { listener ->
                listener.onAdLoad(listener.tag == adxHandler.getTag(), adInfo)
            }
            // 成功后清除此广告位的错误计数
            registry.resetErrorCount("$group-${parameter.code}")
            // 移除已完成的任务
            TaskConsoleRegistry.INSTANCE.getTaskConsole(parameter.type).completeTask(parameter.code)
            // 上报成功事件
            AdMetricManager.trackEvent(EventType.E_AD_LOAD_SUCCESS, parameter, adReq.placement)
        }
    }

}
