/*
 * Subclasses fix the layout id and build the ad view from the template type and style given here.
 */
package wang.haloo.vpngo.studio

import android.view.View

/**
 * Base of the native ad view adapters: the template code, the colours, the layout the code selects
 * and the inflated view.
 */
abstract class BaseNativeAdapter(val type: Int, val adViewStyle: AdViewStyle) {
    abstract val layoutResourceId: Int

    abstract fun getView(): View
}
