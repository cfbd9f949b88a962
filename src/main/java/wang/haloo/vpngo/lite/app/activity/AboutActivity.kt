package wang.haloo.vpngo.lite.app.activity

import com.gyf.immersionbar.ImmersionBar
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.studio.AboutActivityBinding
import wang.haloo.vpngo.studio.BaseActivity
import wang.haloo.vpngo.studio.countryFlag
import wang.haloo.vpngo.studio.countryName
import wang.haloo.vpngo.studio.isNightMode

/**
 * About: the app's name, its version, the copyright line and the user's location (the country
 * recorded at the first launch, with its flag).
 */
class AboutActivity : BaseActivity() {

    /**
     * Lazy, so layoutInflater is read only when the binding is first used, after the activity is
     * attached to its window.
     */
    override val myBinding: AboutActivityBinding by lazy {
        AboutActivityBinding.inflate(layoutInflater)
    }

    override fun initToolbar() {
        val toolbar = myBinding.myToolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        ImmersionBar.with(this, false)
            .statusBarDarkFont(!isNightMode())
            .titleBar(toolbar)
            .init()
    }

    override fun initViews() {
        val appName = applicationInfo.loadLabel(packageManager).toString()
        myBinding.aboutName.text = appName
        myBinding.aboutVersion.text = getString(R.string.settings_about_version, versionName())
        myBinding.aboutCopyright.text = getString(R.string.settings_about_copyright, appName)

        val country = Configs.getOrCreate(this).launchFirstCountry
        myBinding.iconCountry.setImageResource(countryFlag(country))
        myBinding.textLocation.text = countryName(country)
    }

    /** The versionName of this app's package, or "" when the manifest gives none. */
    private fun versionName(): String =
        packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
}
