/*
 * Persists app-wide settings and launch records in a key-value store named "configs" and exposes
 * them as typed properties and setters. Every setter goes through putValue and every getter
 * through readValue, which falls back to a per-key default. Numeric values are read as Number, so
 * a value stored as Int or as Long both convert. getOrCreate builds the single instance and then
 * runs initRecords, which bumps the launch counters. On the very first launch it also records
 * install facts and may start an install-referrer query, whose listener writes the classified
 * source back. Several flags are lazy, so each keeps the value seen on first access for the life
 * of the instance.
 */
package wang.haloo.vpngo.lite.toolkit.config

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.text.format.DateUtils
import androidx.appcompat.app.AppCompatDelegate
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import wang.haloo.vpngo.lite.utils.themeStyle
import wang.haloo.vpngo.lite.vnsdk.core.VpnStatus
import wang.haloo.vpngo.studio.ActivityExt
import wang.haloo.vpngo.studio.Logger
import wang.haloo.vpngo.studio.TimeUtil

class Configs {

    /**
     * Keeps the given context for resource, package and theme queries and opens the store;
     * getOrCreate passes the application context here.
     */
    constructor(context: Context) {
        appContext = context
        store = ISPKV.create(appContext, "configs")
    }

    enum class Key {
        THEME,
        THEME_COLOR,

        APP_UNIQUE_DEVICE_ID,
        APP_ENCRYPT_KEY,
        APP_LAUNCH_COUNTER,
        APP_LAUNCH_COUNTER_DAY,
        APP_LAUNCH_FIRST_TIME,
        APP_LAUNCH_FIRST_VERSION,
        APP_LAUNCH_FIRST_COUNTRY,
        APP_IS_INSTALL_GOOGLE,
        APP_BACK_CTRL,
        APP_INSTALLER_REFER,
        APP_REFER_BOX,
        APP_REFER_MODE,
        APP_LAUNCH_LAST_DAY,
        APP_COMMENTED_TIME,
        APP_COMMENTED_STAR,
        APP_IS_COMMENT_ABLE,
        APP_IS_AGREE_POLICY,
        APP_IS_AD_USER,
        APP_IS_VPN_AUTH,
        APP_ADX_PROXY_SWITCH,
        APP_UPGRADE_VERSION,
        APP_IS_FINGER_USER,
        APP_CONNECT_TIPS_SHOWN;

        /**
         * Builds a prefixed string from the constant's name, e.g. THEME gives "ket.haloo.v1THEME".
         */
        val realKey: String
            get() = "ket.haloo.v1$name"
    }

    val store: ISPKV
    /**
     * Set only by initRecords and never set back to false, so once ActivityExt.isNewInstall
     * answers true that answer sticks for this instance.
     */
    private var newInstall: Boolean = false

    /**
     * Evaluated on first access only; because getOrCreate runs initRecords before returning the
     * instance, a later read sees this launch's counter, e.g. 1 on the first launch.
     */
    private val launchFirstCheck: Boolean by lazy { launchCounter == 1 }

    @Suppress("unused")
    private val launchFirstDayCheck: Boolean by lazy {
        DateUtils.isToday(launchFirstTime)
    }

    @Suppress("unused")
    private val launchFirstCounterCheck: Boolean by lazy {
        launchCounterDay == 1
    }
    /**
     * Cached like installHours itself, so a long-running process keeps the answer from first
     * access even after 24 hours pass.
     */
    private val installIn24hCheck: Boolean by lazy { installHours < 24 }

    val ratios = intArrayOf(30, 90, 100, 100, 100, 100)

    /**
     * Supplies the current theme style; yields null by default.
     */
    var themeStyleProvider: () -> Any? = { null }

    /**
     * Flag calculated from [ActivityExt.isNewInstall] first-time.
     */
    val isNewInstall: Boolean
        get() = newInstall

    val isLaunchFirst: Boolean
        get() = launchFirstCheck

    /**
     * Masks uiMode down to its night bits; missing resources or configuration give null, which
     * compares unequal and yields false.
     */
    val isNightMode: Boolean
        get() {
            val pres = appContext.resources
            val config = pres?.configuration
            val currentMode = config?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
            return currentMode == Configuration.UI_MODE_NIGHT_YES
        }

    fun setBackCtrl(value: IntArray) {
        putValue(Key.APP_BACK_CTRL, value)
    }

    fun getBackCtrl(): IntArray {
        // The cast needs an IntArray in the store; with nothing stored the empty default is
        // returned.
        return readValue(Key.APP_BACK_CTRL, IntArray(0)) as IntArray
    }

    /**
     * MODE_NIGHT_NO and MODE_NIGHT_YES are applied as given; any other value,
     * MODE_NIGHT_FOLLOW_SYSTEM included, becomes follow-system on Android 10 (Q) and later and
     * auto-battery on older versions.
     */
    fun applyNightMode(mode: Int) {
        if (mode == AppCompatDelegate.MODE_NIGHT_NO
            || mode == AppCompatDelegate.MODE_NIGHT_YES
        ) {
            AppCompatDelegate.setDefaultNightMode(mode)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            } else {
                AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
                )
            }
        }
    }

    fun setReferMode(value: Boolean) {
        putValue(Key.APP_REFER_MODE, value)
    }

    fun setReferBox(value: Set<String?>) {
        putValue(Key.APP_REFER_BOX, value)
    }

    fun setTheme(value: Int) {
        // The raw mode is stored before it is applied, so theme and isDarkTheme report the chosen
        // value even where applyNightMode applied auto-battery instead.
        putValue(Key.THEME, value)
        applyNightMode(value)
    }

    fun setThemeStyle(mode: String, color: String) {
        // Unknown mode strings fall to light, e.g. "auto" gives MODE_NIGHT_NO.
        val nightMode: Int = when (mode) {
            "system" -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            "dark" -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_NO
        }
        setTheme(nightMode)
        // Written after setTheme; any stored color makes isStyleDefault return false.
        putValue(Key.THEME_COLOR, color)
    }

    private val appContext: Context

    val launchFirstTime: Long
        get() {
            // A result of 0 means no first launch has been recorded yet.
            return (readValue(Key.APP_LAUNCH_FIRST_TIME, 0L) as Number).toLong()
        }

    private fun setLaunchFirstCountry(country: String?) {
        putValue(Key.APP_LAUNCH_FIRST_COUNTRY, country)
    }

    private fun setLaunchFirstTime(time: Long) {
        putValue(Key.APP_LAUNCH_FIRST_TIME, time)
    }

    private fun setInstallGoogle(value: Boolean) {
        putValue(Key.APP_IS_INSTALL_GOOGLE, value)
    }

    @Suppress("unused")
    val launchFirstCountry: String
        get() = readValue(Key.APP_LAUNCH_FIRST_COUNTRY, "UN_STRING") as String

    private fun setLaunchLastDay(day: String?) {
        putValue(Key.APP_LAUNCH_LAST_DAY, day)
    }

    /**
     * With the stored default of MODE_NIGHT_YES this is true before the user picks a theme;
     * follow-system defers to the current uiMode.
     */
    fun isDarkTheme(): Boolean {
        val currentTheme = theme
        return currentTheme == AppCompatDelegate.MODE_NIGHT_YES
                || (currentTheme == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                && isNightMode)
    }

    val theme: Int
        get() {
            return (readValue(Key.THEME, AppCompatDelegate.MODE_NIGHT_YES) as Number).toInt()
        }

    fun doNothing() {
    }

    /**
     * Called only on the first counted launch, so these first-launch values are written once per
     * store.
     */
    private fun recordLaunchInfo(context: Context) {
        setLaunchFirstTime(System.currentTimeMillis())
        setLaunchFirstVersion(ActivityExt.getVersionCode(context))
        setUniqueDeviceId(ActivityExt.getDeviceId(context))
        setLaunchFirstCountry(ActivityExt.getCountry(context))
    }

    /**
     * A new install is marked as from Google Play without asking; otherwise the installer is
     * queried only while the stored flag is still false, so a true result is kept on later
     * launches.
     */
    private fun checkInstallGoogle(context: Context) {
        if (isNewInstall) {
            setInstallGoogle(true)
        } else if (!isInstalledGoogle) {
            setInstallGoogle(ActivityExt.isInstalledFromGoogle(context))
        }
    }

    /**
     * getOrCreate calls this once, right after creating the instance and before returning it to
     * callers.
     */
    fun initRecords() {
        if (!isNewInstall)
            newInstall = ActivityExt.isNewInstall(appContext)
        Logger.debug(isNewInstall, "AppLog")
        // Incremented before the check below, so the first launch ever sees a counter of 1 and
        // takes the first-launch branch.
        setLaunchCounter(launchCounter + 1)
        if (launchCounter == 1) {
            recordLaunchInfo(appContext)
            checkInstallGoogle(appContext)
            // The referrer query starts only when isNewInstall is false at this point.
            if (!isNewInstall) {
                fetchInstallReferrer(appContext)
            }
        }
        // count launches per day, restarting on a new day
        val todayKey: String = TimeUtil.instance.dayKey()
        val lastDay: String = launchLastDay
        // A relaunch on the same day adds one, e.g. 3 becomes 4; a new day, or the "UN_STRING"
        // sentinel meaning no day stored, stores today's key and resets the count to 1.
        if (lastDay != "UN_STRING" && lastDay == todayKey) {
            setLaunchCounterDay(launchCounterDay + 1)
        } else {
            setLaunchLastDay(todayKey)
            setLaunchCounterDay(1)
        }
    }

    /**
     * Starts an asynchronous connection; the result arrives later in ReferrerListener, which
     * writes through the Configs passed to it.
     */
    private fun fetchInstallReferrer(context: Context) {
        val mReferrerClient: InstallReferrerClient =
            InstallReferrerClient.newBuilder(context).build()
        mReferrerClient.startConnection(ReferrerListener(mReferrerClient, this))
    }

    /**
     * Maps the raw Play referrer string to one short tag stored as the installer refer, which
     * isReferred later checks against the refer box.
     */
    class ReferrerListener internal constructor(
        private val client: InstallReferrerClient,
        private val configs: Configs
    ) : InstallReferrerStateListener {

        override fun onInstallReferrerSetupFinished(responseCode: Int) {
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                // Connection established.
                val response = client.installReferrer
                val referStr: String? = response.installReferrer
                // Checks run in order and the first match wins, e.g. a referrer containing both
                // "gclid" and "fb4a" is stored as "fb4a"; a string matching none leaves the stored
                // value unchanged.
                if (!TextUtils.isEmpty(referStr)) {
                    if (referStr!!.contains("fb4a")) {
                        configs.setInstallerRefer("fb4a")
                    } else if (referStr.contains("gclid")) {
                        configs.setInstallerRefer("gclid")
                    } else if (referStr.contains("youtubeads")) {
                        configs.setInstallerRefer("youtubeads")
                    } else if (referStr.contains("not%20set")) {
                        if (referStr.contains("facebook.com")) {
                            configs.setInstallerRefer("not%20set/fb")
                        } else {
                            configs.setInstallerRefer("not%20set")
                        }
                    } else if (referStr.contains("not set")) {
                        if (referStr.contains("facebook.com")) {
                            configs.setInstallerRefer("not set/fb")
                        } else {
                            configs.setInstallerRefer("not set")
                        }
                    } else if (referStr.contains("adsplayload")) {
                        configs.setInstallerRefer("adsplayload")
                    }
                }
                // The connection is ended inside the OK branch, after any tag has been saved.
                client.endConnection()
            }
        }

        override fun onInstallReferrerServiceDisconnected() {
        }
    }

    private fun putValue(key: Key, value: Any?) {
        // Writes under the constant's plain name; readValue reads the same name, so the two always
        // address the same entry.
        store.put(key.name, value)
    }

    private fun readValue(key: Key, defaultValue: Any): Any {
        // Returns the default when the store yields null, so callers can cast without null checks;
        // each cast still needs the stored type to match the kind of the default.
        return store.get(key.name, defaultValue) ?: defaultValue
    }

    fun setUniqueDeviceId(value: String?) {
        putValue(Key.APP_UNIQUE_DEVICE_ID, value)
    }

    val encryptKey: String
        get() = readValue(Key.APP_ENCRYPT_KEY, "PLACEHOLDER_KEY0") as String

    val launchCounter: Int
        get() {
            return (readValue(Key.APP_LAUNCH_COUNTER, 0) as Number).toInt()
        }

    val launchCounterDay: Int
        get() {
            return (readValue(Key.APP_LAUNCH_COUNTER_DAY, 0) as Number).toInt()
        }

    private val launchLastDay: String
        get() = readValue(Key.APP_LAUNCH_LAST_DAY, "UN_STRING") as String

    /**
     * Computed once from launchFirstTime on first access and cached for the life of the instance.
     */
    private val installHoursValue: Long by lazy { TimeUtil.instance.installHours(launchFirstTime) }

    val installHours: Long
        get() = installHoursValue

    private val installDaysValue: Long by lazy { TimeUtil.instance.installDays(launchFirstTime) }

    val installDays: Long
        get() = installDaysValue

    /**
     * E.g. installDays 3 gives "days.3".
     */
    val installDaysKey: String
        get() = "days.$installDays"

    @Suppress("unused")
    private val installSmallDaysValue: Long by lazy { TimeUtil.instance.installSmallDays(launchFirstTime) }

    /**
     * Strict comparison, e.g. with installDays 7, isInstalledLessThan(7) is false and
     * isInstalledLessThan(8) is true.
     */
    fun isInstalledLessThan(days: Int): Boolean {
        return installDays < days
    }

    fun setLaunchCounter(counter: Int) {
        putValue(Key.APP_LAUNCH_COUNTER, counter)
    }

    fun setLaunchCounterDay(dayCounter: Int) {
        putValue(Key.APP_LAUNCH_COUNTER_DAY, dayCounter)
    }

    fun setLaunchFirstVersion(version: Int) {
        putValue(Key.APP_LAUNCH_FIRST_VERSION, version)
    }

    val isCommentAble: Boolean
        get() = readValue(Key.APP_IS_COMMENT_ABLE, true) as Boolean

    fun setCommentAble(value: Boolean) {
        putValue(Key.APP_IS_COMMENT_ABLE, value)
    }

    fun setCommentedTime(value: Long) {
        putValue(Key.APP_COMMENTED_TIME, value)
    }

    val commentedTime: Long
        get() {
            return (readValue(Key.APP_COMMENTED_TIME, 0L) as Number).toLong()
        }

    /**
     * All three conditions must hold; while commentedTime is still 0, the time check passes, so
     * only the referral and the comment-able flag decide until setCommentedTime is called.
     */
    val shouldPromptComment: Boolean
        get() =
            (isReferred
                    && isCommentAble
                    && System.currentTimeMillis() - commentedTime > DateUtils.DAY_IN_MILLIS
                    )

    /**
     * By install by google play
     */
    val isInstalledGoogle: Boolean
        get() = readValue(Key.APP_IS_INSTALL_GOOGLE, false) as Boolean

    val installerRefer: String
        get() = readValue(Key.APP_INSTALLER_REFER, "UN_STRING") as String

    val isReferMode: Boolean
        get() = readValue(Key.APP_REFER_MODE, true) as Boolean

    /**
     * Unchecked cast; returns defaultReferBox until setReferBox stores another set.
     */
    fun getReferBox(): Set<String> {
        return readValue(
            Key.APP_REFER_BOX, defaultReferBox
        ) as Set<String>
    }

    /**
     * With the defaults, refer mode is true and the box is {"fb4a"}, so only an installer refer of
     * "fb4a" counts and the "UN_STRING" sentinel never matches.
     */
    val isReferred: Boolean
        get() = isReferMode && getReferBox().contains(installerRefer)

    val isAdxProxySwitch: Boolean
        get() = readValue(Key.APP_ADX_PROXY_SWITCH, false) as Boolean

    fun setAdUser(value: Boolean) {
        putValue(Key.APP_IS_AD_USER, value)
    }

    fun setFingerUser(value: Boolean) {
        putValue(Key.APP_IS_FINGER_USER, value)
    }

    val isFingerUser: Boolean
        get() = readValue(Key.APP_IS_FINGER_USER, false) as Boolean

    fun setVpnAuth(value: Boolean) {
        putValue(Key.APP_IS_VPN_AUTH, value)
    }

    val isVpnAuth: Boolean get() = readValue(Key.APP_IS_VPN_AUTH, false) as Boolean

    val upgradeVersion: Int
        get() = (readValue(Key.APP_UPGRADE_VERSION, 10101) as Number).toInt()

    fun setUpgradeVersion(value: Int) {
        putValue(Key.APP_UPGRADE_VERSION, value)
    }

    val isAgreePolicy: Boolean
        get() = readValue(Key.APP_IS_AGREE_POLICY, false) as Boolean

    fun setAgreePolicy(value: Boolean) {
        putValue(Key.APP_IS_AGREE_POLICY, value)
    }

    /** Interstitials are shown only once the user has accepted the policy, which tells of ads. */
    fun isInterstitialAllowed(): Boolean = isAgreePolicy

    fun isConnectTipsShown(): Boolean = readValue(Key.APP_CONNECT_TIPS_SHOWN, false) as Boolean

    fun setConnectTipsShown(value: Boolean) {
        putValue(Key.APP_CONNECT_TIPS_SHOWN, value)
    }

    fun isReportEnabled(): Boolean = isReferMode

    /**
     * Returns the device ID stored on the first launch, or the "UN_STRING" sentinel before that.
     */
    fun userId(): String = readValue(Key.APP_UNIQUE_DEVICE_ID, "UN_STRING") as String

    /** Server list used when the bundled servers.conf cannot be read. */
    fun defaultServers(): String = "[]"

    val isVpnConnected: Boolean
        get() = VpnStatus.isVpnRunning()

    /**
     * `and` binds tighter than `!=`, so this tests whether the debuggable bit is set in the
     * application flags.
     */
    val isDebugMode: Boolean
        get() = appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    val currentCountry: String
        get() = ActivityExt.getCountry(appContext)

    /**
     * True from the second counted launch on, since initRecords has already counted the current
     * one.
     */
    fun isLaunched(): Boolean = launchCounter > 1

    /**
     * True while no color is stored, because the stored value is compared against the same
     * sentinel used as the default.
     */
    fun isStyleDefault(): Boolean = readValue(Key.THEME_COLOR, "UN_STRING") == "UN_STRING"

    fun isStoreReviewEnabled(): Boolean = isInstalledGoogle

    fun getDaysTag(): String = TimeUtil.instance.dayKey()

    fun activityTheme(): Int? = themeStyle(appContext)

    /**
     * Copies the stored back-control array into a list, which is empty when nothing was stored.
     */
    fun entries(): Collection<Int> = getBackCtrl().toList()

    companion object {
        private var instance: Configs? = null

        @Suppress("MemberVisibilityCanBePrivate")
        val defaultReferBox = setOf("fb4a")

        // The first call creates the instance from the application context, stores it, then runs
        // initRecords; later calls return the stored instance and skip initRecords, so a launch is
        // counted once per process.
        fun getOrCreate(context: Context): Configs {
            val instance = instance
            return if (instance != null) instance else {
                val newInstance = Configs(context.applicationContext)
                Companion.instance = newInstance
                newInstance.initRecords()
                newInstance
            }
        }
    }


    private fun setInstallerRefer(value: String?) {
        putValue(Key.APP_INSTALLER_REFER, value)
    }

}
