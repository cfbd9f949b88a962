/*
 * Declares the listener shapes that carry ad events between units, platform handlers and callers.
 * Two shared helpers sit alongside them: a dispatcher for SDK init success and a process-wide
 * record of which full-screen formats are showing. AdTypeListener and ActivityLifecycle give empty
 * defaults, so implementers override only the events they need.
 */
package wang.haloo.vpngo.studio

import android.view.ViewGroup
import wang.haloo.vpngo.lite.mit.config.model.AdParameter

/**
 * A listener for the ad events of one format (type), kept by an AdMit.AdxInstance.
 */
open class AdTypeListener(private val type: String) {
    fun adType(): String = type

    open fun onAdClose(adInfo: AdInfo, success: Boolean) {}

    open fun onAdShow(adInfo: AdInfo) {}

    open fun onAdLoadFail(adInfo: AdInfo, error: String?) {}

    open fun onAdLoad(success: Boolean, adInfo: AdInfo) {}
}

/**
 * The events an ad unit reports to its platform handler.
 */
interface AdUnitListener {
    fun onAdLoadFail(adReq: AdReq, parameter: AdParameter, msg: String?)

    fun onAdClose(adReq: AdReq, parameter: AdParameter, isReward: Boolean)

    fun onAdShow(adReq: AdReq, parameter: AdParameter)

    fun onAdClick(adReq: AdReq, parameter: AdParameter)

    fun onAdLoad(adReq: AdReq, parameter: AdParameter)
}

/** Told when an ad platform SDK has finished its initialization. */
interface AdxInitListener

/** Hands a platform's init success to the listener registered for it. */
object InitSuccessDispatcher {
    @JvmStatic
    fun dispatch(listener: wang.haloo.vpngo.lite.mit.handler.BaseAdHandler.InitSuccessListener?) {
        // A null listener is skipped, so a platform registered without one gets no init call.
        listener?.onInitSuccess()
    }
}

/** Activity lifecycle calls a handler may follow. */
interface ActivityLifecycle {
    fun onResume(activity: android.app.Activity) {}

    fun onPause(activity: android.app.Activity) {}

    fun onDestroy(activity: android.app.Activity) {}
}

/** Which full-screen ad formats are on screen right now. */
object AdShowState {
    /**
     * Shared across threads, and both mutators lock on the set itself. Showing the same type twice
     * keeps a single entry, so one close removes it.
     */
    private val showing = mutableSetOf<String>()

    @JvmStatic
    fun onAdShow(type: String) {
        synchronized(showing) { showing.add(type) }
    }

    @JvmStatic
    fun onAdClose(type: String) {
        synchronized(showing) { showing.remove(type) }
    }
}

/** Receives the container a banner or native ad view is to be added to. */
fun interface AdCallback {
    fun invoke(container: ViewGroup)
}
