package wang.haloo.vpngo.lite.mit.core

import wang.haloo.vpngo.studio.AdCallback

interface IAdmitAD {
    /**
     * Callback defaults to a no-op, so callers may omit it.
     */
    fun showSplash(placement: String? = null, scene: String? = null, callback: AdCallback = {}): Boolean
    fun hasInterstitial(scene: String? = null): Boolean
    fun hasSplash(placement: String? = null): Boolean
}
