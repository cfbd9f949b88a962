/*
 * Declares a splash display call with a Boolean callback, plus availability checks for splash and
 * interstitial ads; every argument has a default.
 */
package wang.haloo.vpngo.lite.mit.core

interface IAdmitAD {
    fun showSplash(placement: String? = null, adTag: String? = null, onFinish: (Boolean) -> Unit = {}): Boolean
    fun hasInterstitial(scene: String? = null): Boolean
    fun hasSplash(placement: String? = null): Boolean
}
