/*
 * Runs the main connect screen. It binds to OpenVPNService to get a handle for stopping the
 * tunnel, watches ProxyViewModel's state, server and protocol LiveData to repaint the status card,
 * and turns taps into connect or stop requests published through VpnStatus. Every connect path
 * goes through tryConnect, which checks stored consent, the inBlackCountry flag, network
 * availability and the system VpnService permission before sendConnectStart. The state observer
 * sets viewReady only after its first delivery, so only later changes open the loading screen and
 * log a connect event. A main-looper Handler re-runs updateTimer every second while state is 2 or
 * 4.
 */
package wang.haloo.vpngo.lite.app.activity

import android.animation.ObjectAnimator
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.VpnService
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuProvider
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.launch
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.lite.config.ProxyViewModel
import wang.haloo.vpngo.lite.toolkit.core.FlowBus
import wang.haloo.vpngo.lite.toolkit.extends_.VMStore
import wang.haloo.vpngo.lite.toolkit.extends_.viewModelCache
import wang.haloo.vpngo.lite.toolkit.extends_.VMFactory
import wang.haloo.vpngo.lite.toolkit.model.LoadingModel
import wang.haloo.vpngo.lite.toolkit.widgets.UpgradeDialog
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.lite.utils.inBlackCountry
import wang.haloo.vpngo.lite.vnsdk.core.ConnectionStatus
import wang.haloo.vpngo.lite.vnsdk.core.IOpenVPNService
import wang.haloo.vpngo.lite.vnsdk.core.OpenVPNService
import wang.haloo.vpngo.lite.vnsdk.core.VpnProfiles
import wang.haloo.vpngo.lite.vnsdk.core.VpnStatus
import wang.haloo.vpngo.lite.vo.PuppyServer
import wang.haloo.vpngo.studio.EventReporter
import wang.haloo.vpngo.studio.BaseActivity
import wang.haloo.vpngo.studio.BoosterTipsDialog
import wang.haloo.vpngo.studio.IntentFactory
import wang.haloo.vpngo.studio.NetworkUtil
import wang.haloo.vpngo.studio.SiteBinding
import wang.haloo.vpngo.studio.ToastUtils
import wang.haloo.vpngo.studio.countryFlag
import wang.haloo.vpngo.studio.countryName
import wang.haloo.vpngo.studio.formatText
import wang.haloo.vpngo.studio.formatTime
import wang.haloo.vpngo.studio.onNavigationSingleClick
import wang.haloo.vpngo.studio.onSingleClick
import wang.haloo.vpngo.studio.singleAction
import wang.haloo.vpngo.studio.visible

class SiteActivity : BaseActivity() {
    /**
     * Set true only when state 4 is observed. It is reset by every other state and by either
     * booster dialog callback. onResume reads it to decide whether to show the booster tips.
     */
    private var connected = false
    /**
     * AIDL proxy filled in asynchronously by serviceConnection. It is null before the bind
     * completes and after a disconnect, and in that case stopVpn's safe call does nothing.
     */
    private var vpnService: IOpenVPNService? = null
    /**
     * Stays false until the state observer has handled its first value. LiveData delivers the
     * current value as soon as the observer is added, and this flag keeps that replay from opening
     * a result screen. It is never reset afterwards.
     */
    private var viewReady = false

    /**
     * The run block executes while the activity is being constructed, not lazily. It looks up the
     * VMStore under key "Puppy" in viewModelCache, or creates and caches one, and registers this
     * activity with it. Only resolving the ProxyViewModel from that store through VMFactory is
     * deferred until first access.
     */
    private val proxyViewModel: ProxyViewModel by run {
        val store: VMStore
        if (viewModelCache.keys.contains("Puppy")) {
            store = viewModelCache["Puppy"]!!
        } else {
            store = VMStore()
            viewModelCache["Puppy"] = store
        }
        store.register(this)
        ViewModelLazy(ProxyViewModel::class, { store.viewModelStore }, { VMFactory })
    }

    override val myBinding: SiteBinding by lazy {
        SiteBinding.inflate(layoutInflater)
    }

    /**
     * Bound to the main looper so timer ticks can touch views. Callers clear every pending tick
     * with removeCallbacksAndMessages(null) rather than tracking individual runnables.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            vpnService = IOpenVPNService.Stub.asInterface(service)
        }

        override fun onServiceDisconnected(className: ComponentName?) {
            vpnService = null
        }
    }

    /**
     * Cancelling the dialog clears connected and opens ToBoostActivity, and plain dismissal also
     * clears connected. Because of this, onResume shows the dialog again only after another state
     * 4 sets connected back to true.
     */
    private val boosterTipsDialog by lazy {
        BoosterTipsDialog(this).apply {
            setOnCancelListener {
                connected = false
                toActivity(
                    IntentFactory.create(
                        this@SiteActivity,
                        ToBoostActivity::class
                    ), false
                )
            }
            setOnDismissListener {
                connected = false
            }
        }
    }

    private val upgradeDialog by lazy {
        UpgradeDialog(this)
    }

    /**
     * Dismissing the policy dialog, by any route, immediately starts a connection attempt through
     * tryConnect.
     */
    private val dialogPolicy by lazy {
        DialogPolicy(this).apply {
            setOnDismissListener {
                tryConnect()
            }
        }
    }

    /**
     * Pulse for connectGuide: it scales both axes from 0.8 to 1.0 around the view's own
     * bottom-right corner (pivot 1.0, 1.0 relative to self). Each one-second leg plays forward and
     * then in reverse, without end.
     */
    private val mScaleAnimation by lazy {
        ScaleAnimation(
            0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 1.0f
        ).apply {
            this.duration = 1000
            this.repeatCount = -1
            this.fillAfter = true
            this.repeatMode = Animation.REVERSE
        }
    }

    /**
     * Creating this lazy value also starts it, and its first access is in the state observer. The
     * observer later shortens a turn to 12000 ms while waiting and restores 30000 ms in every
     * other state.
     */
    private val rotationAnimator by lazy {
        ObjectAnimator.ofFloat(myBinding.connectStatusImage, "rotation", 0f, 360f).apply {
            duration = 30_000  // 一圈的时间
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            start()
        }
    }

    /**
     * This is registered as a property initializer, so it exists before the activity is started,
     * as the result API requires. On refusal nothing is sent and home stays off until the next tap.
     */
    private val vpnPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // 权限已授予，发送连接指令
                sendConnectStart()
            }
        }

    /**
     * Not cancelable, so the user must press OK; the button has no action beyond closing the
     * dialog.
     */
    private fun showServiceUnavailable() {
        AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher_round).setTitle("Service Unavailable")
            .setMessage("Due to policy, this service is not available in your country. Thank you for Understanding!")
            .setCancelable(false).setNegativeButton("OK") { _, _ -> }.show()
    }

    /**
     * ALLOW stores the consent flag before calling tryConnect again, so the retry passes the
     * consent gate. DENY only shows a toast and leaves the flag unset, so the next connect tap
     * shows this prompt again.
     */
    private fun showVpnPermissionPrompt() {
        AlertDialog.Builder(this).setTitle("Prompt")
            .setMessage("Since the connection function of the application requires the use of a VPNService,the connection service is only possible with you permission\n\nWe do not log any information that associates your identity with your VPN browsing activity.")
            .setCancelable(false)
            .setPositiveButton("ALLOW") { _, _ ->
                Configs.getOrCreate(this).setVpnAuth(true)
                tryConnect()
            }
            .setNegativeButton("DENY") { _, _ ->
                Toast.makeText(
                    this@SiteActivity,
                    "To use the connect feature,click the  connect button to re-allow VPN service permissions",
                    Toast.LENGTH_SHORT
                ).show()
            }.show()
    }

    /**
     * 连接VPN
     */
    private fun sendConnectStart() {
        // Connecting is requested by publishing a CONNECT_START state with LEVEL_START through
        // VpnStatus; the bound vpnService is not called here.
        VpnStatus.updateStateString("CONNECT_START", "", R.string.state_connecting, ConnectionStatus.LEVEL_START)
    }

    // 停止VPN服务
    private fun sendConnectStop() {
        // Stopping from the button is likewise only a VpnStatus state update. stopVpn is the path
        // that calls the bound service directly.
        VpnStatus.updateStateString("CONNECT_STOP", "", R.string.state_noprocess, ConnectionStatus.LEVEL_NOTCONNECTED)
    }

    override fun initToolbar() {
        val toolbar = myBinding.myToolbar
        // Both menu actions are refused with a toast while state is 2. onMenuItemSelected returns
        // true for every item, including ones it does not handle.
        toolbar.addMenuProvider(object : MenuProvider {
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                val itemId = menuItem.itemId
                if (itemId == R.id.action_report) {
                    this@SiteActivity.singleAction {
                        val state = proxyViewModel.state.value
                        // Null counts as idle, so a tap before any state has arrived is still
                        // allowed through.
                        if (state == null || 2 != state) {
                            toLoadingActivity(
                                true,
                                LoadingModel(HistoryActivity::class.java, "proxy config is scanning...", 2500L),
                                PuppyLoadingActivity::class,
                                { isLoading("report.menu", true) },
                                ::reportReset
                            )
                        } else {
                            ToastUtils.show(this@SiteActivity, "Proxy is connecting,wait please...")
                        }
                    }
                } else if (itemId == R.id.action_helps) {
                    this@SiteActivity.singleAction {
                        val state = proxyViewModel.state.value
                        if (state == null || 2 != state) {
                            toActivity(IntentFactory.create(this@SiteActivity, HelpsActivity::class), false)
                        } else {
                            ToastUtils.show(this@SiteActivity, "Proxy is connecting,wait please...")
                        }
                    }
                }
                return true
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_home, menu)
                // The helps item is inflated for everyone and then removed from the menu unless
                // the user is referred.
                if (!Configs.getOrCreate(this@SiteActivity).isReferred) {
                    menu.removeItem(R.id.action_helps)
                }
            }
        })
        // titleBar offsets the toolbar so it does not sit under the status bar once immersion mode
        // is applied.
        ImmersionBar.with(this, false).apply {
            titleBar(toolbar)
            init()
        }
        // The navigation icon opens ProfileActivity, with the same rule as the menu items that
        // state 2 blocks navigation.
        toolbar.onNavigationSingleClick {
            val state = proxyViewModel.state.value
            if (state == null || 2 != state) {
                toActivity(IntentFactory.create(this, ProfileActivity::class), false)
            } else {
                ToastUtils.show(this, "Proxy is connecting,wait please...")
            }
        }
        // The back action is posted to the root view, so disabling through ployConfig and
        // finishing happen on a later pass of the main queue, not inside the back callback.
        registerBackPressed {
            myBinding.root.post {
                ployConfig { setEnabled(false) }
                finish()
            }
        }
    }

    /**
     * The profiles are marked disconnected first, even when no service is bound. A RemoteException
     * from the binder call is logged through VpnStatus and swallowed.
     */
    private fun stopVpn() {
        VpnProfiles.setDisconnected(baseContext)
        try {
            vpnService?.stopVPN(false)
        } catch (e: RemoteException) {
            VpnStatus.logException(e)
        }
    }

    override fun initData(state: Bundle?) {
        super.initData(state)
        val intent = Intent(this, OpenVPNService::class.java)
        intent.action = "wang.haloo.vpngo.lite.vnsdk.START_SERVICE"
        // BIND_AUTO_CREATE creates the service if it is not running. vpnService is still null when
        // this returns and is set only when onServiceConnected fires.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE)
    }

    override fun onPause() {
        super.onPause()
        // Removing every callback stops the timer loop while the screen is hidden; onResume
        // restarts it by calling updateTimer.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        // Reading the lazy rotationAnimator here creates it if the observer never did. The service
        // is unbound before super.onDestroy.
        rotationAnimator.cancel()
        unbindService(serviceConnection)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Short-circuit order matters: if the user is not referred or not connected, none of the
        // three lazy dialogs is touched, so none is created. The tips show only when no other
        // dialog is already visible.
        if (Configs.getOrCreate(this).isReferred && connected && !upgradeDialog.isShowing && !dialogPolicy.isShowing && !boosterTipsDialog.isShowing) {
            boosterTipsDialog.show()
        }
        updateTimer()
    }

    override fun initViews() {
        // 3: 连接失败, 2: 连接中, 4: 已连接, 其他: 未连接
        proxyViewModel.state.observe(this) { state ->
            when (state) {
                3 -> {
                    myBinding.statusText.text = formatText(getString(R.string.text_site_status_off))
                    myBinding.statusDot.imageTintList = ColorStateList.valueOf(Color.parseColor("#FF5983"))
                    connected = false
                    myBinding.connectStatusImage.setImageResource(R.drawable.ic_connect_status_off)
                    rotationAnimator.duration = 30000L
                    myBinding.statusWaitView.visibility = View.GONE
                    myBinding.statusIdleView.visibility = View.VISIBLE
                    myBinding.connectButtonText.text = "FAIL"
                    myBinding.connectTipText.text = "Tap To Connect"
                    // Result screens open only for transitions seen after the first delivery. A
                    // screen that starts already failed, on or off stays put.
                    if (viewReady) {
                        toLoadingActivity(
                            true,
                            LoadingModel(DisconnectActivity::class.java, "Disconnect\nreset network configuration..."),
                            PuppyLoadingActivity::class,
                            {
                                putExtra("SHOW_AD", true)
                                isLoading("report.fail", true)
                            },
                            ::reportReset
                        )
                        val bundle = Bundle()
                        bundle.putString("connect_result", "fail")
                        EventReporter.logEvent("haloo_proxy_connect", bundle)
                    }
                }

                // Waiting shows the faster spin and the wait view; unlike the other branches it
                // opens no screen and logs no event.
                2 -> {
                    myBinding.statusText.text = formatText(getString(R.string.text_site_status_wait))
                    myBinding.statusDot.imageTintList = ColorStateList.valueOf(Color.parseColor("#F9B97A"))
                    connected = false
                    myBinding.connectStatusImage.setImageResource(R.drawable.ic_connect_status_wait)
                    rotationAnimator.duration = 12000L
                    myBinding.statusWaitView.visibility = View.VISIBLE
                    myBinding.statusIdleView.visibility = View.GONE
                    myBinding.connectButtonText.text = "WAIT"
                    myBinding.connectTipText.text = "Tap To Disconnect"
                }

                4 -> {
                    myBinding.connectButtonText.text = "ON"
                    myBinding.statusText.text = formatText(getString(R.string.text_site_status_on))
                    myBinding.statusDot.imageTintList = ColorStateList.valueOf(Color.parseColor("#23ba89"))
                    connected = true
                    myBinding.connectStatusImage.setImageResource(R.drawable.ic_connect_status_on)
                    rotationAnimator.duration = 30000L
                    myBinding.statusWaitView.visibility = View.GONE
                    myBinding.statusIdleView.visibility = View.VISIBLE
                    myBinding.connectButtonText.text = "ON"
                    myBinding.connectTipText.text = "Tap To Disconnect"
                    if (viewReady) {
                        toLoadingActivity(
                            true,
                            LoadingModel(ConnectedActivity::class.java, "Connect successful\nconfiguring the network.."),
                            PuppyLoadingActivity::class,
                            {
                                putExtra("SHOW_AD", true)
                                isLoading("report.fail", true)
                            },
                            ::reportReset
                        )
                        val bundle = Bundle()
                        bundle.putString("connect_result", "on")
                        EventReporter.logEvent("haloo_proxy_connect", bundle)
                    }
                }

                else -> {
                    myBinding.statusText.text = formatText(getString(R.string.text_site_status_off))
                    myBinding.statusDot.imageTintList = ColorStateList.valueOf(Color.parseColor("#FF5983"))
                    connected = false
                    myBinding.connectStatusImage.setImageResource(R.drawable.ic_connect_status_off)
                    rotationAnimator.duration = 30000L
                    myBinding.statusWaitView.visibility = View.GONE
                    myBinding.statusIdleView.visibility = View.VISIBLE
                    myBinding.connectButtonText.text = "START"
                    myBinding.connectTipText.text = "Tap To Connect"
                    if (viewReady) {
                        toLoadingActivity(
                            true,
                            LoadingModel(DisconnectActivity::class.java, "Disconnect\nReset network configuration..."),
                            PuppyLoadingActivity::class,
                            {
                                putExtra("SHOW_AD", true)
                                isLoading("report.off", true)
                            },
                            ::reportReset
                        )
                        val bundle = Bundle()
                        bundle.putString("connect_result", "off")
                        EventReporter.logEvent("haloo_proxy_connect", bundle)
                    }
                }
            }
            // Set after the when, so the first value never triggers navigation. updateTimer then
            // starts or stops ticking to match the new state.
            viewReady = true
            updateTimer()
        }
        // A null server leaves the flag and country name as they were.
        proxyViewModel.mServer.observe(this) { server ->
            server?.let { countryText(it) }
        }
        // Values outside 1 to 4 leave protocolText unchanged.
        proxyViewModel.proxyProtocol.observe(this) { protocol ->
            when (protocol) {
                1 -> myBinding.protocolText.text = "Auto"
                4 -> myBinding.protocolText.text = "Ikev2"
                2 -> myBinding.protocolText.text = "TCP(OPENVPN)"
                3 -> myBinding.protocolText.text = "UDP(OPENVPN)"
            }
        }
        // States 3 and 1 connect, and 2 and 4 stop; null or any other value does nothing. Whatever
        // the state, the first tap also records the tips as shown and removes the pulsing guide
        // for good.
        myBinding.connectView.onSingleClick {
            val state = proxyViewModel.state.value
            if (state == 3 || state == 1) {
                tryConnect()
            } else if (state == 2 || state == 4) {
                sendConnectStop()
            }
            if (!Configs.getOrCreate(this).isConnectTipsShown()) {
                Configs.getOrCreate(this).setConnectTipsShown(true)
                myBinding.connectGuide.clearAnimation()
                myBinding.connectGuide.visibility = View.GONE
            }
        }
        // This card uses setOnClickListener wrapped in singleAction instead of onSingleClick. It
        // reaches MainActivity through the loading screen with the "server.site" loading key.
        myBinding.serverCard.setOnClickListener {
            singleAction {
                val state = proxyViewModel.state.value
                if (state == null || 2 != state) {
                    toLoadingActivity(
                        true,
                        LoadingModel(MainActivity::class.java, "latest servers loading...", 3000L),
                        PuppyLoadingActivity::class,
                        { isLoading("server.site", true) },
                        ::reportReset
                    )
                } else {
                    ToastUtils.show(this, "Proxy is connecting,wait please...")
                }
            }
        }
        myBinding.policyBtn.onSingleClick {
            val state = proxyViewModel.state.value
            if (state == null || 2 != state) {
                toActivity(IntentFactory.create(this, PolicyDetailActivity::class), false)
            } else {
                ToastUtils.show(this, "Proxy is connecting,wait please...")
            }
        }
        // The card is only made visible for referred users, but its click handler is attached
        // either way.
        myBinding.helpCard.also {
            if (Configs.getOrCreate(this).isReferred) {
                it.visible()
            }
            it.onSingleClick {
                val state = proxyViewModel.state.value
                if (state == null || 2 != state) {
                    toActivity(IntentFactory.create(this, HelpsActivity::class), false)
                } else {
                    ToastUtils.show(this, "Proxy is connecting,wait please...")
                }
            }
        }
        myBinding.protocolCard.onSingleClick {
            val state = proxyViewModel.state.value
            if (state == null || 2 != state) {
                toActivity(IntentFactory.create(this, ProtectActivity::class), false)
            } else {
                ToastUtils.show(this, "Proxy is connecting,wait please...")
            }
        }
        // Referred users see the vip layout and everyone else sees the free one; this is chosen
        // once, when the views are set up.
        if (Configs.getOrCreate(this).isReferred) {
            myBinding.freeLayout.visibility = View.GONE
            myBinding.vipLayout.visibility = View.VISIBLE
        } else {
            myBinding.freeLayout.visibility = View.VISIBLE
            myBinding.vipLayout.visibility = View.GONE
        }
    }

    override fun initAfterViews() {
        super.initAfterViews()
        // Picking a server stores it in the view model before connecting. A referred user with an
        // interstitial ready sees the ad first, and the connection starts only from the ad
        // callback.
        FlowBus.getEventBus<PuppyServer>("KEY_EVENT_SERVER_SELECTED").register(this) {
            proxyViewModel.selectServer(it)
            if (hasInterstitial() && Configs.getOrCreate(this).isReferred) {
                showInterstitial { tryConnect() }
            } else {
                tryConnect()
            }
        }
        // The Boolean payload is ignored: any reconnect event leads to tryConnect, going through
        // an interstitial under the same two conditions as server selection.
        FlowBus.getEventBus<Boolean>("KEY_EVENT_SERVER_RECONNECT").register(this) {
            if (Configs.getOrCreate(this).isReferred && hasInterstitial()) {
                showInterstitial { tryConnect() }
            } else {
                tryConnect()
            }
        }
        // Collected in lifecycleScope, so it stops when the activity is destroyed. Only true
        // values stop the VPN, and false is ignored.
        lifecycleScope.launch {
            proxyViewModel.connectFlow.collect {
                if (it) {
                    stopVpn()
                }
            }
        }
        upgradeDialog.setUpgradeChecker {
            // The checker returns true only when the stored upgradeVersion is greater than 12601.
            12601 < Configs.getOrCreate(this).upgradeVersion
        }
        // Shown at startup only for referred users, when the upgrade dialog is not open and the
        // policy says it should show. Its dismissal then starts a connection (see dialogPolicy).
        if (Configs.getOrCreate(this).isReferred && !upgradeDialog.isShowing && dialogPolicy.shouldShow()) {
            dialogPolicy.show()
        }
        // The pulsing guide appears only for referred users who have never tapped connect; the
        // first tap on connectView hides it.
        if (Configs.getOrCreate(this).isReferred && !Configs.getOrCreate(this).isConnectTipsShown()) {
            myBinding.connectGuide.visibility = View.VISIBLE
            myBinding.connectGuide.startAnimation(mScaleAnimation)
        }
    }

    override fun initLifecycle() {
        super.initLifecycle()
        // The ad view gets this activity's lifecycle so it can follow the activity's lifecycle
        // events.
        myBinding.adView.registerLifecycle(this)
    }

    /**
     * 尝试连接ovnp服务
     */
    private fun tryConnect() {
        // 是否允许使用VPN服务
        if (!Configs.getOrCreate(this).isReferred && !Configs.getOrCreate(this).isVpnAuth) {
            showVpnPermissionPrompt()
        } else if (Configs.getOrCreate(this).inBlackCountry) {
            showServiceUnavailable()
        } else if (NetworkUtil.isNetworkConnected(this)) {
            // prepare returns null when this app already holds VPN permission, so the start is
            // sent directly; otherwise the system consent screen is launched and its result
            // handled by vpnPermissionLauncher.
            val intent = VpnService.prepare(this)
            if (intent != null) {
                vpnPermissionLauncher.launch(intent)
            } else {
                sendConnectStart()
            }
        } else {
            ToastUtils.show(this, "you have no internet connection")
        }
    }

    // 连接中和已连接时每秒刷新计时
    @Synchronized
    private fun updateTimer() {
        // Clearing pending ticks first means repeated calls from the observer and onResume replace
        // the running loop instead of adding a second one.
        handler.removeCallbacksAndMessages(null)
        when (proxyViewModel.state.value) {
            2 -> {
                myBinding.timerText.visibility = View.VISIBLE
                // For the waiting state formatTime gets lastStateTime plus 30000 with its flag
                // false; for the connected state it gets lastStateTime with the flag true.
                myBinding.timerText.text = formatTime(false, "%02d:%02d:%02d", proxyViewModel.lastStateTime + 30000)
                handler.postDelayed({ updateTimer() }, 1000L)
            }

            4 -> {
                myBinding.timerText.visibility = View.VISIBLE
                myBinding.timerText.text = formatTime(true, "%02d:%02d:%02d", proxyViewModel.lastStateTime)
                handler.postDelayed({ updateTimer() }, 1000L)
            }

            else -> {
                // No new tick is posted here, so the loop ends once the state leaves 2 or 4.
                myBinding.timerText.text = "00:00:00"
                myBinding.timerText.visibility = View.VISIBLE
            }
        }
    }

    private fun countryText(server: PuppyServer) {
        // Both the flag and the name are looked up from the same server.country value.
        myBinding.countryFlagImage.setImageResource(countryFlag(server.country))
        myBinding.countryNameText.text = countryName(server.country)
    }

    /**
     * Passed as the callback of toLoadingActivity. It always preloads an interstitial, and
     * preloads a native ad only when pass is true and the user is referred.
     */
    private fun reportReset(pass: Boolean) {
        loadInterstitial()
        if (pass && Configs.getOrCreate(this).isReferred) {
            loadNative()
        }
    }
}
