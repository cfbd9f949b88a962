/*
 * Holds the process's install-attribution state. init() opens the "ad_platform" preferences and
 * records the new-install flag. saveReferrer() writes a key and value there and forwards them to
 * the optional callback. Until init or initWithListener has run, saveReferrer does nothing.
 */
package wang.haloo.vpngo.studio

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's attribution record: whether this is a new install, and the referrer values the app
 * saves (for example the install source), kept in the app's preferences.
 */
object AdPlatform {
    private var preferences: SharedPreferences? = null
    private var referrerCallback: ReferrerCallback? = null

    /** True when the app was started for the first time since install. */
    var isNewInstall: Boolean = false
        private set

    @JvmStatic
    fun init(context: Context, isNewInstall: Boolean) {
        preferences = context.applicationContext.getSharedPreferences("ad_platform", Context.MODE_PRIVATE)
        this.isNewInstall = isNewInstall
    }

    @JvmStatic
    fun initWithListener(context: Context, isNewInstall: Boolean, callback: ReferrerCallback) {
        init(context, isNewInstall)
        referrerCallback = callback
    }

    @JvmStatic
    fun saveReferrer(key: String, value: String) {
        // apply() writes asynchronously, so the callback runs right away, possibly before the
        // value reaches disk.
        preferences?.edit()?.putString(key, value)?.apply()
        referrerCallback?.onReferrer(key, value)
    }
}

/** Told of each referrer value the app saves. */
open class ReferrerCallback {
    open fun onReferrer(key: String, value: String) {
        Logger.log("referrer $key = $value")
    }
}
