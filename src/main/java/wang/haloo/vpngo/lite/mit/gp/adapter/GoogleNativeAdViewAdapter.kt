/*
 * Builds a Google native ad view for one numeric layout type and fills it from a NativeAd. The
 * constructor inflates the layout chosen by type, tints the headline, body, call-to-action and
 * attribution from the AdViewStyle, and caches the asset views in fields. populateNativeAdView
 * later writes the ad's text and icon into those cached views, registers them on the NativeAdView
 * and binds the ad. Each instance inflates one view, and populating reads only the fields the
 * constructor filled.
 */
package wang.haloo.vpngo.lite.mit.gp.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import wang.haloo.vpngo.lite.mit.R
import wang.haloo.vpngo.studio.AdInfo
import wang.haloo.vpngo.studio.AdViewStyle
import wang.haloo.vpngo.studio.BaseNativeAdapter
import wang.haloo.vpngo.studio.hide
import wang.haloo.vpngo.studio.show

class GoogleNativeAdViewAdapter(context: Context, type: Int, adViewStyle: AdViewStyle) :
    BaseNativeAdapter(type, adViewStyle) {

    /**
     * Resolved lazily on first read, which is the inflate call in init. Odd codes map to center
     * layouts and even codes to vertex layouts. Unlisted types fall back to the standard centered
     * simple layout: for example, 999 gives admit_unified_simple_standard_center, while 213 gives
     * admit_unified_medium_primary_plus_center.
     */
    override val layoutResourceId: Int by lazy {
        when (this.type) {
            100 -> R.layout.admit_unified_simple_light_vertex
            101 -> R.layout.admit_unified_simple_light_center

            110 -> R.layout.admit_unified_simple_standard_vertex
            111 -> R.layout.admit_unified_simple_standard_center

            220 -> R.layout.admit_unified_medium_secondary_vertex
            221 -> R.layout.admit_unified_medium_secondary_center

            230 -> R.layout.admit_unified_medium_tertiary_vertex
            231 -> R.layout.admit_unified_medium_tertiary_center

            241 -> R.layout.admit_unified_medium_inter_center
            243 -> R.layout.admit_unified_medium_inter_lite_center
            245 -> R.layout.admit_unified_medium_inter_full_center

            200 -> R.layout.admit_unified_medium_standard_vertex
            201 -> R.layout.admit_unified_medium_standard_center
            202 -> R.layout.admit_unified_medium_standard_plus_vertex
            203 -> R.layout.admit_unified_medium_standard_plus_center
            210 -> R.layout.admit_unified_medium_primary_vertex
            211 -> R.layout.admit_unified_medium_primary_center
            212 -> R.layout.admit_unified_medium_primary_plus_vertex
            213 -> R.layout.admit_unified_medium_primary_plus_center
            214 -> R.layout.admit_unified_medium_primary_max_vertex
            215 -> R.layout.admit_unified_medium_primary_max_center
            else -> R.layout.admit_unified_simple_standard_center
        }
    }

    /**
     * Headline, icon and call-to-action views are looked up as non-null, so every layout is
     * expected to contain those ids. The body, header, options and media views may be absent and
     * are then null.
     */
    val headlineView: TextView
    val bodyView: TextView?
    val iconView: ImageView
    private val headerContainer: ViewGroup?
    private val optionsView: ViewGroup?
    val mediaContainer: ViewGroup?
    val callToActionView: Button
    /**
     * Root of the inflated layout. getView hands it to users of the base adapter, and
     * populateNativeAdView searches it for the NativeAdView.
     */
    val adView: View

    override fun getView(): View = adView

    init {
        // Inflated without a parent, so the root stays detached until a caller adds the view
        // returned by getView to a container.
        val root = LayoutInflater.from(context).inflate(layoutResourceId, null)
        root.setBackgroundColor(adViewStyle.backgroundColor)

        // 获取标题视图 Title
        val titleTv = root.findViewById<TextView>(R.id.admit_ad_headline)
        // Types in AdInfo.alternateColorTypes take the alternate headline and body colors, and all
        // other types use the regular ones, so the headline and body checks must stay in step.
        if (AdInfo.alternateColorTypes.contains(type)) {
            titleTv.setTextColor(adViewStyle.alternateHeadlineColor)
        } else {
            titleTv.setTextColor(adViewStyle.headlineColor)
        }

        headlineView = titleTv

        // 获取正文文本视图 Text
        val bodyTv: TextView? = root.findViewById(R.id.admit_ad_body)
        // Some layouts have no body text view. When it is missing, bodyView stays null and
        // populateNativeAdView skips the body text.
        if (bodyTv != null) {
            if (AdInfo.alternateColorTypes.contains(type)) {
                bodyTv.setTextColor(adViewStyle.alternateBodyColor)
            } else {
                bodyTv.setTextColor(adViewStyle.bodyColor)
            }
            bodyView = bodyTv
        } else {
            bodyView = null
        }

        // 获取执行按钮背景
        val actionView = root.findViewById<Button>(R.id.admit_ad_call_to_action)
        actionView.setTextColor(adViewStyle.actionTextColor)
        // SRC_ATOP paints the style color only over the drawable's existing pixels, so the button
        // keeps its background shape while taking the action color.
        actionView.background.colorFilter =
            PorterDuffColorFilter(adViewStyle.actionBackgroundColor, PorterDuff.Mode.SRC_ATOP)

        callToActionView = actionView

        iconView = root.findViewById(R.id.admit_ad_app_icon)

        headerContainer = root.findViewById(R.id.admit_ad_header_container)

        optionsView = root.findViewById(R.id.admit_ad_options_view)

        mediaContainer = root.findViewById(R.id.admit_ad_media)

        val descView = root.findViewById<TextView>(R.id.admit_ad_attribution)

        // 奇数类型对应居中布局
        if (type % 2 != 0) {
            // Worked example: 241 % 2 is 1, so type 241 gets the center attribution colors, while
            // 200 % 2 is 0, so type 200 gets the vertex colors.
            descView.setTextColor(adViewStyle.centerAttributionTextColor)
            descView.background.colorFilter =
                PorterDuffColorFilter(adViewStyle.centerAttributionBackgroundColor, PorterDuff.Mode.SRC_ATOP)
        } else {
            descView.setTextColor(adViewStyle.vertexAttributionTextColor)
            descView.background.colorFilter =
                PorterDuffColorFilter(adViewStyle.vertexAttributionBackgroundColor, PorterDuff.Mode.SRC_ATOP)
        }

        adView = root
    }

    fun populateNativeAdView(nativeAd: NativeAd): NativeAdView {
        val headline = nativeAd.headline
        val body = nativeAd.body
        val callToAction = nativeAd.callToAction
        val icon = nativeAd.icon

        // The NativeAdView is either the layout root itself or a child with id admit_ad_view. In
        // both cases the cast below requires that view to be a NativeAdView.
        val container = if (adView is NativeAdView) {
            adView
        } else {
            adView.findViewById<View>(R.id.admit_ad_view)!!
        }

        val admitAdView = container as NativeAdView

        headlineView.text = headline
        // Each asset view is assigned to its matching NativeAdView slot before setNativeAd, so the
        // SDK knows which views show which assets.
        admitAdView.headlineView = headlineView

        callToActionView.text = callToAction
        admitAdView.callToActionView = callToActionView

        // Without an icon, the view is hidden and is not registered as the icon asset.
        if (icon != null) {
            iconView.show()
            iconView.setImageDrawable(icon.drawable)
            admitAdView.iconView = iconView
        } else {
            iconView.hide()
        }

        bodyView?.let {
            it.text = body
            admitAdView.bodyView = it
        }

        // Only types in AdInfo.mediaTypes register a media view. The as? cast sets mediaView to
        // null when the media container is not a MediaView.
        if (AdInfo.mediaTypes.contains(type)) {
            admitAdView.mediaView = mediaContainer as? MediaView
        }

        // Binding comes last so that every asset view above is already assigned. The same
        // NativeAdView is returned for the caller to place.
        admitAdView.setNativeAd(nativeAd)
        return admitAdView
    }
}
