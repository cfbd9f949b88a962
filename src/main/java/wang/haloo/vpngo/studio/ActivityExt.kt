/*
 * Reads facts about the installed package and the device; @JvmStatic lets Java call each member as
 * a static method. The version code, install times and installer come from the package manager.
 * The device id is an md5 of ANDROID_ID, and the country comes from telephony or the locale.
 * findActivity walks context wrappers, and isSupported probes the class path.
 */
package wang.haloo.vpngo.studio

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageInfo
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import wang.haloo.vpngo.lite.toolkit.extends_.md5
import java.util.Locale

/**
 * Facts about the installed app and the device, for settings and the ad layer.
 */
object ActivityExt {
    /**
     * Package name of the Google Play Store app, compared against the recorded installer.
     */
    private const val STORE_PACKAGE = "com.android.vending"

    private fun packageInfo(context: Context): PackageInfo =
        context.packageManager.getPackageInfo(context.packageName, 0)

    /**
     * toInt keeps only the low 32 bits of the long version code.
     */
    @JvmStatic
    fun getVersionCode(context: Context): Int = PackageVersionCompat.getVersionCode(packageInfo(context)).toInt()

    @JvmStatic
    fun versionCode(context: Context): Int = getVersionCode(context)

    /** A stable per-device id: the md5 of ANDROID_ID (or of the package name where none is set). */
    @JvmStatic
    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // Falls back to the package name, so every device without an ANDROID_ID gets the same id
        // for this app.
        return (androidId ?: context.packageName).md5()
    }

    /** ISO 3166 alpha-2 country in upper case: SIM, then network, then the locale. */
    @JvmStatic
    fun getCountry(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // All three sources are read before the first non-empty one is chosen: "gb" from the SIM
        // gives "GB", and with none set the result is "".
        val country = listOf(tm?.simCountryIso, tm?.networkCountryIso, Locale.getDefault().country)
            .firstOrNull { !it.isNullOrEmpty() }
        // Locale.ROOT keeps the case mapping independent of the device language.
        return (country ?: "").uppercase(Locale.ROOT)
    }

    @JvmStatic
    fun isInstalledFromGoogle(context: Context): Boolean {
        val installer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getInstallerPackageName(context.packageName)
        }
        // A null installer, as for an app not installed through a store, gives false.
        return installer == STORE_PACKAGE
    }

    /** True while the installed version is the first one the device got (no update since). */
    @JvmStatic
    fun isNewInstall(context: Context): Boolean {
        val info = packageInfo(context)
        // An update moves lastUpdateTime past firstInstallTime, so this turns false after the
        // first update.
        return info.firstInstallTime == info.lastUpdateTime
    }

    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var ctx = context
        while (ctx != null) {
            if (ctx is Activity) return ctx
            // Unwraps ContextWrapper layers until an Activity appears; a chain with none, such as
            // the application context, yields null.
            ctx = (ctx as? ContextWrapper)?.baseContext
        }
        return null
    }

    /** Whether the SDK class named sdkName is on the class path. */
    @JvmStatic
    fun isSupported(context: Context, sdkName: String): Boolean =
        runCatching { Class.forName(sdkName, false, context.classLoader) }.isSuccess
}
