/*
 * Requests a banner ad for a container view. loadAd resolves the container's context to a live
 * AdMitActivity and asks the inherited canRetry whether another attempt is allowed. It then calls
 * markRequested, and requestAd hands this request to the activity's showBanner. The template style
 * comes from AdvertConfig for the placement, and the banner switch comes from the activity's
 * config; both are computed once, on first use.
 */
package wang.haloo.vpngo.lite.mit.widget

import android.view.ViewGroup
import wang.haloo.vpngo.lite.mit.activity.AdMitActivity
import wang.haloo.vpngo.lite.mit.config.AdvertConfig
import wang.haloo.vpngo.studio.AdViewStyle
import wang.haloo.vpngo.studio.findActivity

class BannerRequest(
    bannerContainer: ViewGroup,
    adTag: String,
    placement: String,
    reusable: Boolean,
    autoLoadIfNotFill: Boolean,
    placeholder: Boolean,
    templateType: Int
) : AdmitRequest(
    bannerContainer,
    adTag,
    placement,
    AdViewStyle(),
    false,
    reusable,
    placeholder,
    autoLoadIfNotFill,
    "banner"
) {

    private val nativeStyle: Int by lazy {
        AdvertConfig.instance.getNativeStyle(placement, templateType)
    }

    override fun getTemplateType() = nativeStyle

    /**
     * Cached after the first read, so a later change to the activity's config is not seen. If the
     * context is not an AdMitActivity, it defaults to true.
     */
    private val bannerEnabled: Boolean by lazy {
        val activity = (container.context.findActivity() as? AdMitActivity)
        activity?.config?.isBannerSwitch() ?: true
    }

    override fun loadAd(): Boolean {
        val activity = (container.context.findActivity() as? AdMitActivity)
        // Returns false only when there is no usable activity. An attempt that canRetry refuses is
        // logged and still returns true.
        return if (activity == null || activity.isFinishing) {
            logger.e(tag, "NativeRequest:showAd", null, "context is not AdMitActivity")
            false
        } else if (canRetry()) {
            markRequested()
            requestAd(type)
        } else {
            logger.e(tag, "NativeRequest:showAd", null, "availShow:false")
            true
        }
    }

    override fun requestAd(type: String): Boolean {
        val activity = (container.context.findActivity() as? AdMitActivity)
        // The switch, the activity and the show interval are checked again at show time, so a
        // direct call gets the same gating.
        return if (!bannerEnabled || activity == null || activity.isFinishing || !isShowIntervalElapsed()) {
            false
        } else {
            activity.showBanner(this)
        }
    }

}
