package wang.haloo.vpngo.lite.mit.widget

import android.view.ViewGroup
import wang.haloo.vpngo.lite.mit.activity.AdMitActivity
import wang.haloo.vpngo.lite.mit.config.AdvertConfig
import wang.haloo.vpngo.lite.mit.widget.nativeads.PlaceholderNativeAdViewAdapter
import wang.haloo.vpngo.studio.AdViewStyle
import wang.haloo.vpngo.studio.DialogUtils
import wang.haloo.vpngo.studio.findActivity
import wang.haloo.vpngo.studio.z40
import kotlin.math.max

class MixAdmitRequest(
    nativeContainer: ViewGroup,
    adTag: String,
    placement: String,
    requestCount: Int,
    mixable: Boolean,
    reusable: Boolean,
    autoLoadIfNotFill: Boolean,
    destroyable: Boolean,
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
    destroyable,
    autoLoadIfNotFill,
    "native"
) {

    /**
     * Read once per request; a context that is not an AdMitActivity, or a null config, counts as
     * enabled.
     */
    private val nativeEnabled: Boolean by lazy {
        val context = (mContainer.context.findActivity() as? AdMitActivity)
        context?.config?.isNativeSwitch ?: true
    }

    override val templateType: Int by lazy {
        AdvertConfig.getInstance().getNativeStyle(placement, templateType)
    }

    override fun loadAd(): Boolean {
        val activity = (mContainer.context.findActivity() as AdMitActivity?)
        return if (activity == null || activity.isClosing) {
            accessors.logger.e(accessors.tag, "NativeRequest:loadAd", null, "context is not AdMitActivity")
            false
        } else if (canRetry() && isShowIntervalElapsed()) {
            markRequested()
            requestAd(type)
        } else {
            accessors.logger.e(accessors.tag, "NativeRequest:loadAd", null, "availRequest:false")
            true
        }
    }

    override fun canRetry(): Boolean {
        val interval = System.currentTimeMillis() - lastRequestTime
        // Uses the larger of refreshSeconds and retryInterval, e.g. 30 and 10 give a 30,000 ms
        // wait after lastRequestTime. A destroyed request skips the wait but is still capped by
        // maxRetry.
        val refreshInterval = max(refreshSeconds, retryInterval) * 1000L
        return isNativeEnabled() && (interval > refreshInterval || isDestroyed) && requestCount < maxRetry
    }

    override fun isShowIntervalElapsed(): Boolean {
        val interval = System.currentTimeMillis() - lastShowTime
        // E.g. showInterval 20 and a config refreshSeconds of 60 give 60,000 ms since
        // lastShowTime; showCount < maxAdCount caps impressions, so a maxAdCount of 0 blocks every
        // show.
        val refreshInterval = max(showInterval, accessors.config.nativeConfig.refreshSeconds) * 1000L
        return isNativeEnabled() && (interval > refreshInterval || isDestroyed) && showCount < maxAdCount
    }

    override fun requestAd(type: String): Boolean {
        val activity = (mContainer.context.findActivity() as AdMitActivity?)
        return if (!isNativeEnabled() || activity == null || activity.isClosing || !isShowIntervalElapsed()) {
            false
        } else if (type == "native") {
            activity.loadRequest(this)
        } else {
            activity.hasRequest(this)
        }
    }

    override fun c(owner: z40) {
        super.c(owner)
        // Loads on start only once showSpan has reached maxShowSpan and no load is pending;
        // otherwise the pending flag is cleared.
        if (isNativeEnabled() && loadOnStart && !loadPending && showSpan >= maxShowSpan) {
            loadAd()
        } else {
            setLoadPending(false)
        }
    }

    override fun d(owner: z40) {
        super.d(owner)
        if (isNativeEnabled()) {
            // The placeholder is added and the container shown only when auto-load-if-unfilled is
            // set; in every other case the container is hidden.
            if (autoLoadIfNotFill && placeholder) {
                // Fill the container with a placeholder layout
                val context = mContainer.context
                val adapter = PlaceholderNativeAdViewAdapter(context, templateType, adViewStyle)
                mContainer.addView(adapter.getAdView())
                DialogUtils.show(mContainer)
            } else {
                DialogUtils.hide(mContainer)
            }
        } else {
            DialogUtils.hide(mContainer)
        }
        // An immediate load happens only when nothing has been shown yet, that is, when showSpan
        // is 0.
        if (isNativeEnabled() && loadOnStart && !loadPending && showSpan == 0L) {
            loadAd()
        }
    }

    private fun isNativeEnabled(): Boolean {
        return nativeEnabled
    }


}
