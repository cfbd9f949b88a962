/*
 * Lets the user pick a proxy protocol, using a ProxyViewModel shared under the key "Puppy". An
 * observer mirrors the stored protocol code into the radio buttons. A group listener writes the
 * user's choice back with setProtocol and shows a reconnect toast. The radioReady flag makes the
 * first checked change after setup pass without reaching the view model.
 */
package wang.haloo.vpngo.lite.app.activity

import android.os.Bundle
import android.widget.RadioGroup
import com.gyf.immersionbar.ImmersionBar
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.lite.config.ProxyViewModel
import wang.haloo.vpngo.lite.toolkit.extends_.shareViewModels
import wang.haloo.vpngo.studio.ProtectActivityBinding
import wang.haloo.vpngo.studio.BaseActivity
import wang.haloo.vpngo.studio.isNightMode
import wang.haloo.vpngo.studio.toast

class ProtectActivity : BaseActivity() {
    /**
     * Stays false until the first checked-change callback arrives, then stays true for the life of
     * the activity.
     */
    private var radioReady: Boolean = false

    override val myBinding: ProtectActivityBinding by lazy {
        ProtectActivityBinding.inflate(
            layoutInflater
        )
    }

    private val viewModel: ProxyViewModel by shareViewModels("Puppy")

    override fun initToolbar() {
        val toolbar = myBinding.myToolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        ImmersionBar.with(this, false)
            .statusBarDarkFont(!isNightMode())
            .titleBar(toolbar).init()

        registerBackPressed {
            showInterstitial()
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        ployConfig { enabled ->
            setInterstitialBase(enabled)
        }
        super.initData(savedInstanceState)
    }

    override fun initViews() {
        // Protocol codes: 1 auto, 2 TCP, 3 UDP, 4 IKEv2
        viewModel.proxyProtocol.observe(this) { protocol: Int? ->
            when (protocol) {
                1 -> myBinding.radioAuto.isChecked = true

                4 -> myBinding.radioIkev2.isChecked = true

                2 -> myBinding.radioTcp.isChecked = true

                3 -> myBinding.radioUdp.isChecked = true
            }
        }

        myBinding.radioGroup.setOnCheckedChangeListener(this::onProtocolChecked)
    }

    override fun initLifecycle() {
        myBinding.admitNativeView.registerLifecycle(this)
        // The native ad is loaded only after its view is registered with this lifecycle.
        loadNative()
    }

    private fun onProtocolChecked(group: RadioGroup?, checked: Int) {
        // Codes written here match the observer's mapping: auto 1, IKEv2 4, TCP 2, UDP 3. Any
        // other id saves nothing.
        if (radioReady) {
            if (checked == R.id.radio_auto) {
                viewModel.setProtocol(1)
                toast("Reconnect to apply protocol(Auto)")

            } else if (checked == R.id.radio_ikev2) {
                viewModel.setProtocol(4)
                toast("Reconnect to apply protocol(Ikev2)")

            } else if (checked == R.id.radio_tcp) {
                viewModel.setProtocol(2)
                toast("Reconnect to apply protocol(TCP)")

            } else if (checked == R.id.radio_udp) {
                viewModel.setProtocol(3)
                toast("Reconnect to apply protocol(UDP)")
            }
        } else {
            // The first change is skipped without saving or notifying
            radioReady = true
        }
    }
}
