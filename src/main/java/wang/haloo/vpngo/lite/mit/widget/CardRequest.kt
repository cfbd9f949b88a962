/*
 * Tracks one ad card shown in a container view. It follows the parent page's lifecycle to pause,
 * resume and destroy the attached ad unit, and it adds up how long the card stayed on screen.
 * Callers register it with bindLifecycle, call markRequest when they request an ad, and call
 * attachAd to swap in a new unit and its views. canShowAd limits new ads using the last request
 * time, the request count and the last view time, with the limits held in the companion object.
 * Subclasses decide readiness through isReadyToLoad.
 */
package wang.haloo.vpngo.lite.mit.widget

import android.view.View
import android.view.ViewGroup
import wang.haloo.vpngo.lite.mit.config.AdvertConfig
import wang.haloo.vpngo.lite.mit.config.model.AdStatus
import wang.haloo.vpngo.studio.AdRequest
import wang.haloo.vpngo.studio.AdUnit
import wang.haloo.vpngo.studio.AppLogger
import wang.haloo.vpngo.studio.LifecycleOwner
import wang.haloo.vpngo.studio.PageLifecycleObserver

abstract class CardRequest(
    val mContainer: ViewGroup,//containerView
    val mAdTag: String,
    private val slot: Int,
    private val mType: String//类型
) : PageLifecycleObserver {
    companion object {
        val logger = AppLogger.of(3)

        val tag = "CardRequest"

        val advertConfig = AdvertConfig.getInstance()

        //同一个tag的最小间隔时长（S）
        val minIntervalSeconds = 7

        //最大数量
        val maxCount = 10

        //两次展示广告的最小间隔（S）
        val idleSeconds = 6

        //暂停判断为onStop的阈值
        val pauseThresholdMillis = 5000L

    }

    /**
     * Set in onResume and read in onPause to measure how long the page stayed visible.
     */
    private var resumeTime = 0L//最后一次onResume时间
    private var pauseTime = 0L//最后一次onPause时间
    /**
     * Built up in onPause: short spans are added together until the total reaches
     * pauseThresholdMillis.
     */
    var showDuration = 0L//卡片上一次显示时长(可能是多次onResume之和)
        private set
    var currentAdUnit: AdUnit? = null//当前的ad对象
    /**
     * Created once from mType and mAdTag, so adRequest returns that same instance on every read.
     */
    val adReq: AdRequest by lazy { AdRequest(mType, mAdTag) }
    val adRequest: AdRequest
        get() = adReq
    /**
     * For example, mType "banner" and mAdTag "home" give "banner-home".
     */
    val key: String
        get() = "$mType-$mAdTag"

    internal var ready = false
    fun isReady() = ready

    //上一次初始化广告的时间
    internal var lastRequestTime = 0L

    //上一次展示广告的时间
    internal var lastViewTime = 0L
    var requestCount = 0
        private set
    var viewCount = 0
        private set

    /**
     * Feeds the interval check and the count check in canShowAd.
     */
    fun markRequest() {
        lastRequestTime = System.currentTimeMillis()
        requestCount++
    }

    /**
     * The previous unit is destroyed before the new one replaces it, and the old views are cleared
     * before the callback adds new ones. It then records the view time that isViewIdle checks.
     */
    open fun attachAd(adUnit: AdUnit, addViewCallback: (ViewGroup) -> Unit) {
        currentAdUnit?.destroy()
        currentAdUnit = adUnit
        //移除所有View
        mContainer.removeAllViews()
        //让用户设置自己的View
        addViewCallback.invoke(mContainer)
        mContainer.visibility = View.VISIBLE
        lastViewTime = System.currentTimeMillis()
        viewCount++
    }


    override fun onDestroy(owner: LifecycleOwner) {
        logger.e(
            tag,
            "onDestroy",
            null,
            "[监听] : lifecycleObserver  -> onCreate :${owner} , mType:${mType}"
        )
        super.onDestroy(owner)
        //页面销毁，广告销毁
        currentAdUnit?.destroy()
    }

    override fun onPause(owner: LifecycleOwner) {
        logger.e(
            tag,
            "onPause",
            null,
            "[监听] : lifecycleObserver  -> onPause :${owner} , mType:${mType} , lastOnShowSpan:$showDuration"
        )
        super.onPause(owner)
        pauseTime = System.currentTimeMillis()
        //当前页显示的span
        val currentSpan = pauseTime - resumeTime
        //设置下一次onShow时间间隔
        showDuration = if (showDuration < pauseThresholdMillis) currentSpan + showDuration
        else currentSpan
        //广告暂停
        currentAdUnit?.pause()
    }

    override fun onResume(owner: LifecycleOwner) {
        logger.e(
            tag,
            "onResume",
            null,
            "[监听] : lifecycleObserver  -> onCreate :${owner} , mType:${mType}"
        )
        super.onResume(owner)
        resumeTime = System.currentTimeMillis()
        //广告恢复
        currentAdUnit?.resume()
    }

    override fun onCreate(owner: LifecycleOwner) {
        logger.e(
            tag,
            "onCreate",
            null,
            "[监听] : lifecycleObserver  -> onCreate :${owner} , mType:${mType}"
        )
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    abstract fun isReadyToLoad(): Boolean

    //父界面生命周期监听
    fun bindLifecycle(owner: LifecycleOwner?) {
        owner?.lifecycle?.addObserver(this)
    }

    //是否可以显示广告
    //1.距离上一次请求大于7s
    //2.请求次数小于10次
    //3.距离上一次展示大于6s
    open fun canShowAd(): Boolean {
        // lastRequestTime starts at 0, so the first check passes. After that, more than 7000 ms
        // must pass since markRequest: 8000 passes and 7000 does not.
        return System.currentTimeMillis() - lastRequestTime > 1000 * minIntervalSeconds
                && requestCount < maxCount
                && isViewIdle()
    }

    /**
     * With no attached unit, the comparison is with null, so the result is false.
     */
    fun isDestroyed() = AdStatus.DESTROYED == currentAdUnit?.status()

    fun setReady(r: Boolean) {
        ready = r
    }

    //距离上一次展示是否超过间隔
    open fun isViewIdle(): Boolean {
        // lastViewTime is set only by attachAd. A card that has never shown an ad starts at 0 and
        // counts as idle.
        return System.currentTimeMillis() - lastViewTime > 1000 * idleSeconds
    }
}
