/*
 * Help screen with a static layout, so initViews does nothing. The toolbar becomes the support
 * action bar with an up button, and ImmersionBar uses a dark status bar font only outside night
 * mode.
 */
package wang.haloo.vpngo.lite.app.activity

import com.gyf.immersionbar.ImmersionBar
import wang.haloo.vpngo.studio.BaseActivity
import wang.haloo.vpngo.studio.HelpActivityBinding
import wang.haloo.vpngo.studio.isNightMode

class HelpsActivity : BaseActivity() {

    override val myBinding: HelpActivityBinding by lazy { HelpActivityBinding.inflate(layoutInflater) }

    override fun initToolbar() {
        myBinding.toolbar.let { toolbar ->
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            ImmersionBar.with(this, false)
                .statusBarDarkFont(this.isNightMode().not())
                .titleBar(toolbar)
                .init()
        }
    }

    override fun initViews() {}

}
