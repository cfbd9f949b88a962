/*
 * Builds a static placeholder view for a native ad slot. The style code picks one of the
 * AdmitLayouts placeholder layouts. The init block inflates it, paints its background from the
 * AdViewStyle and looks up the standard ad child views by AdmitIds. getView and getAdView both
 * return that one inflated root, so each adapter yields a single view instance.
 */
package wang.haloo.vpngo.lite.mit.widget.nativeads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import wang.haloo.vpngo.studio.AdViewStyle
import wang.haloo.vpngo.studio.AdmitIds
import wang.haloo.vpngo.studio.AdmitLayouts
import wang.haloo.vpngo.studio.BaseNativeAdapter

class PlaceholderNativeAdViewAdapter(
    context: Context,
    nativeStyle: Int,
    adViewStyle: AdViewStyle
) : BaseNativeAdapter(nativeStyle, adViewStyle) {


    override val layoutResourceId: Int by lazy {
        // Most codes come in pairs that share a layout, while 241, 243 and 245 each map alone. For
        // example, 213 gives medium_primary_plus, and an unlisted code such as 999 falls back to
        // medium_standard.
        when (nativeStyle) {
            100, 101 -> AdmitLayouts.admit_placeholder_simple_light
            110, 111 -> AdmitLayouts.admit_placeholder_simple_standard
            220, 221 -> AdmitLayouts.admit_placeholder_medium_secondary
            230, 231 -> AdmitLayouts.admit_placeholder_medium_tertiary
            241 -> AdmitLayouts.admit_placeholder_medium_inter_center
            243 -> AdmitLayouts.admit_placeholder_medium_inter_lite_center
            245 -> AdmitLayouts.admit_placeholder_medium_inter_full_center
            200, 201 -> AdmitLayouts.admit_placeholder_medium_standard
            202, 203 -> AdmitLayouts.admit_placeholder_medium_standard_plus
            210, 211 -> AdmitLayouts.admit_placeholder_medium_primary
            212, 213 -> AdmitLayouts.admit_placeholder_medium_primary_plus
            214, 215 -> AdmitLayouts.admit_placeholder_medium_primary_max
            else -> AdmitLayouts.admit_placeholder_medium_standard
        }
    }

    override fun getView(): View {
        return rootView
    }

    fun getAdView(): View {
        return getView()
    }

    private val rootView: View

    private val headlineView: TextView

    private val bodyView: TextView?

    private val callToActionView: Button

    private val appIconView: ImageView

    private val headerContainer: ViewGroup?

    private val optionsView: ViewGroup?

    private val mediaView: ViewGroup?

    init {
        // Inflated without a parent, so the caller must attach it. The lazy layoutResourceId is
        // first resolved here.
        rootView = LayoutInflater.from(context).inflate(layoutResourceId, null)
        rootView.setBackgroundColor(adViewStyle.backgroundColor)

        headlineView = rootView.findViewById(AdmitIds.admit_ad_headline)
        // The body, header, options and media lookups are held as nullable, so a layout may leave
        // those views out.
        bodyView = rootView.findViewById(AdmitIds.admit_ad_body)
        callToActionView = rootView.findViewById(AdmitIds.admit_ad_call_to_action)
        appIconView = rootView.findViewById(AdmitIds.admit_ad_app_icon)
        headerContainer = rootView.findViewById(AdmitIds.admit_ad_header_container)
        optionsView = rootView.findViewById(AdmitIds.admit_ad_options_view)
        mediaView = rootView.findViewById(AdmitIds.admit_ad_media)
    }
}
