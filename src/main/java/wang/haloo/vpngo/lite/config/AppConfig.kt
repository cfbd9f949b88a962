/*
 * Prepares the application process at start-up: it hooks the base context once the framework has
 * attached it, hands out ad settings by group name, and on creation clears stored data, configures
 * AdMit and takes one of three start-up paths. In offline mode the ad platform and AdMit start
 * without a remote config loader. When enabled, remote config comes from a bundled raw resource
 * through RemoteConfigLoader. Otherwise the platform starts with a referrer listener, saves an
 * attribution value and loads through HalooRemoteConfig. Foreground monitoring is started last on
 * every path.
 */
package wang.haloo.vpngo.lite.config

import android.content.Context
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.lite.app.activity.WelcomeActivity
import wang.haloo.vpngo.lite.core.HalooRemoteConfig
import wang.haloo.vpngo.lite.mit.AdMit
import wang.haloo.vpngo.lite.mit.config.AdvertConfig
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.lite.toolkit.core.ForegroundCallbacks
import wang.haloo.vpngo.studio.AdPlatform
import wang.haloo.vpngo.studio.AdvertItem
import wang.haloo.vpngo.studio.AdxApplication
import wang.haloo.vpngo.studio.AppDataCleaner
import wang.haloo.vpngo.studio.BaseContextInstaller
import wang.haloo.vpngo.studio.RemoteConfigLoader
import wang.haloo.vpngo.studio.ReferrerCallback
import wang.haloo.vpngo.studio.VpnApplication

open class AppConfig : VpnApplication(), AdxApplication {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs after super so the base context is already attached when the installer sees this
        // application.
        BaseContextInstaller.install(this)
    }

    override val requestCode: Int
        get() {
            return 0
        }

    /**
     * Only "adMob" and "max" produce a config; any other group name returns null.
     */
    override fun getAdConfig(group: String): AdvertItem? =
        when (group) {
            "adMob" -> AdvertConfig.createAdMobConfig()
            "max" -> AdvertConfig.createMaxConfig()
            else -> null
        }

    override fun onConfigReset() {

    }

    override fun onCreate() {
        super.onCreate()

        // Clearing runs before any Configs value is read below, so those reads see the state that
        // clearData leaves.
        AppDataCleaner.instance.clearData(this)

        // Inside run, AdMit is the receiver, so the unqualified calls go to AdMit and the
        // application itself must be passed as this@AppConfig.
        AdMit.run {
            setOnlineFlag(Configs.getOrCreate(this@AppConfig).isNewInstall)
            setChannel("GOOGLE")
            setAdPolicyFlag(Configs.getOrCreate(this@AppConfig).isInstalledGoogle)
            setAdDays(0x5A)
            addGroups("adMob")
            // Offline mode is tested first, so it wins even when isEnabled() would also be true.
            if (isOfflineMode()) {
                AdPlatform.init(this@AppConfig, Configs.getOrCreate(this@AppConfig).isNewInstall)
                initialize(this@AppConfig, this@AppConfig, WelcomeActivity::class.java)
            } else if (isEnabled()) {
                AdPlatform.init(applicationContext, Configs.getOrCreate(this@AppConfig).isNewInstall)
                // onOLConfigLoaded is first called with the loader's current result and false; it
                // is called again with true only when the fetch both succeeded and activated, so a
                // failed fetch leaves the first result in effect.
                initialize(this@AppConfig, this@AppConfig, WelcomeActivity::class.java) { onOLConfigLoaded ->
                    val loader = RemoteConfigLoader(applicationContext, R.raw.remote_config_release)
                    loader.load(
                        {
                            onOLConfigLoaded(loader.result, false)
                        }
                    ) { fetched, activated ->
                        if (fetched && activated) {
                            onOLConfigLoaded(loader.result, true)
                        }
                    }
                }
            } else {
                val referrerCallback = ReferrerCallback()
                // Here isEnabled() is always false, because the enabled case was taken by the
                // branch above.
                AdPlatform.initWithListener(this@AppConfig, isEnabled(), referrerCallback)
                // 保存归因数据
                AdPlatform.saveReferrer(
                    "Haloo_Google",
                    if (Configs.getOrCreate(this@AppConfig).isInstalledGoogle) "GOOGLE" else "UNGOOGLE"
                )
                initialize(this@AppConfig, this@AppConfig, WelcomeActivity::class.java) { onOLConfigLoaded ->
                    val loader = HalooRemoteConfig(applicationContext)
                    loader.load(
                        {
                            onOLConfigLoaded(loader.result, false)
                        }
                    ) { fetched, activated ->
                        if (fetched && activated) {
                            onOLConfigLoaded(loader.result, true)
                        }
                    }
                }
            }
        }

        // Runs after whichever AdMit branch was taken.
        ForegroundCallbacks.getInstance().startMonitor(this@AppConfig, WelcomeActivity::class.java)
    }
}
