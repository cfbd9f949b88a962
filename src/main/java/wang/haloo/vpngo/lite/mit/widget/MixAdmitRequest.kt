/*
 * Requests a native ad, or a banner when its type is not "native", for a container, and drives
 * loading from the lifecycle. onCreate shows or hides a placeholder layout and may load at once,
 * and onStart may load again. Each load runs loadAd, then canRetry and isShowIntervalElapsed, then
 * markRequested, then requestAd. requestAd passes this request to the activity's showNative or
 * showBanner. Pacing uses the inherited timestamps and counters, with maxAdCount capping shows and
 * refreshSeconds widening the retry gap.
 */
package wang.haloo.vpngo.lite.mit.widget

import android.view.ViewGroup
import wang.haloo.vpngo.lite.mit.activity.AdMitActivity
import wang.haloo.vpngo.lite.mit.config.AdvertConfig
import wang.haloo.vpngo.lite.mit.widget.nativeads.PlaceholderNativeAdViewAdapter
import wang.haloo.vpngo.studio.AdViewStyle
import wang.haloo.vpngo.studio.DialogUtils
import wang.haloo.vpngo.studio.findActivity
import androidx.lifecycle.LifecycleOwner
import kotlin.math.max

class MixAdmitRequest(
    nativeContainer: ViewGroup,
    adTag: String,
    placement: String,
    position: Int,
    mixable: Boolean,
    reusable: Boolean,
    placeholder: Boolean,
    autoLoadIfNotFill: Boolean,
    templateType: Int,
    adViewStyle: AdViewStyle,
    var maxAdCount: Int,
    var refreshSeconds: Int,
    var loadOnStart: Boolean
) : AdmitRequest(
    nativeContainer,
    adTag,
    placement,
    adViewStyle,
    mixable,
    reusable,
    placeholder,
    autoLoadIfNotFill,
    "native"
) {

    /**
     * Cached on first access, and true when the context is not an AdMitActivity.
     */
    private val nativeEnabled: Boolean by lazy {
        val activity = (container.context.findActivity() as? AdMitActivity)
        activity?.config?.isNativeSwitch() ?: true
    }

    private val nativeStyle: Int by lazy {
        AdvertConfig.instance.getNativeStyle(placement, templateType)
    }

    override fun getTemplateType() = nativeStyle

    override fun loadAd(): Boolean {
        val activity = (container.context.findActivity() as? AdMitActivity)
        return if (activity == null || activity.isFinishing) {
            logger.e(tag, "NativeRequest:loadAd", null, "context is not AdMitActivity")
            false
        } else if (canRetry() && isShowIntervalElapsed()) {
            markRequested()
            requestAd(type)
        } else {
            logger.e(tag, "NativeRequest:loadAd", null, "availRequest:false")
            true
        }
    }

    override fun canRetry(): Boolean {
        val interval = System.currentTimeMillis() - lastRequestTime
        // The longer of refreshSeconds and retryIntervalSeconds wins. With 30 and 10 the gap is
        // 30000 ms, so a request 20 s after the last one is refused unless isDestroyed is set.
        // requestCount must also stay under maxRetryCount.
        val refreshInterval = max(refreshSeconds, retryIntervalSeconds) * 1000L
        return isNativeEnabled() && (interval > refreshInterval || isDestroyed) && requestCount < maxRetryCount
    }

    override fun isShowIntervalElapsed(): Boolean {
        val interval = System.currentTimeMillis() - lastShowTime
        val refreshInterval = max(showIntervalSeconds, config.nativeConfig.refreshSeconds) * 1000L
        // Shows stop once showCount reaches maxAdCount, however much time has passed.
        return isNativeEnabled() && (interval > refreshInterval || isDestroyed) && showCount < maxAdCount
    }

    override fun requestAd(type: String): Boolean {
        val activity = (container.context.findActivity() as? AdMitActivity)
        // isShowIntervalElapsed is checked here as well as in loadAd, so a direct call to
        // requestAd gets the same show pacing.
        return if (!isNativeEnabled() || activity == null || activity.isFinishing || !isShowIntervalElapsed()) {
            false
        } else if (type == "native") {
            activity.showNative(this)
        } else {
            activity.showBanner(this)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Reloads on start only once showSpan has reached maxShowSpanMillis. Otherwise the
        // pending-load flag is cleared.
        if (isNativeEnabled() && loadOnStart && !loadPending && showSpan >= maxShowSpanMillis) {
            loadAd()
        } else {
            setLoadPending(false)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        if (isNativeEnabled()) {
            if (autoLoadIfNotFill && placeholder) {
                // Fill the container with a placeholder layout
                val context = container.context
                // Uses the raw templateType, not the style resolved from AdvertConfig.
                val adapter = PlaceholderNativeAdViewAdapter(context, templateType, adViewStyle)
                container.addView(adapter.getAdView())
                DialogUtils.show(container)
            } else {
                DialogUtils.hide(container)
            }
        } else {
            DialogUtils.hide(container)
        }
        // Loads at creation only while showSpan is still 0. Later loads are left to onStart.
        if (isNativeEnabled() && loadOnStart && !loadPending && showSpan == 0L) {
            loadAd()
        }
    }

    private fun isNativeEnabled(): Boolean {
        return nativeEnabled
    }


}
