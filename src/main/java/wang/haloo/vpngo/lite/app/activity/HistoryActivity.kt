package wang.haloo.vpngo.lite.app.activity

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.lifecycle.ViewModelLazy
import com.gyf.immersionbar.ImmersionBar
import wang.haloo.vpngo.lite.config.ProxyViewModel
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.lite.toolkit.extends_.VMFactory
import wang.haloo.vpngo.lite.toolkit.extends_.VMStore
import wang.haloo.vpngo.lite.toolkit.extends_.viewModelCache
import wang.haloo.vpngo.lite.toolkit.model.LoadingModel
import wang.haloo.vpngo.lite.utils.formatBitRate
import wang.haloo.vpngo.lite.vnsdk.core.VpnStatus
import wang.haloo.vpngo.studio.ActivityHistoryBinding
import wang.haloo.vpngo.studio.BaseActivity
import wang.haloo.vpngo.studio.DialogUtils
import wang.haloo.vpngo.studio.R
import wang.haloo.vpngo.studio.countryFlag
import wang.haloo.vpngo.studio.countryName
import wang.haloo.vpngo.studio.formatText
import wang.haloo.vpngo.studio.formatTime

/**
 * Shows the current VPN session: the server's country and flag, a status block driven by the
 * shared proxy state, a ticking duration line, and live in/out speeds received from VpnStatus
 * while the screen is resumed.
 */
class HistoryActivity : BaseActivity(), VpnStatus.VpnStatusListener {

  // The view model store is shared with other screens under the "Puppy" key
  private val proxyViewModel: ProxyViewModel by run {
    // The run block executes while the activity is constructed, so the store lookup and
    // register(this) happen at creation; only the ProxyViewModel itself is built lazily, on first
    // access, by the returned ViewModelLazy.
    val store: VMStore
    if (viewModelCache.keys.contains("Puppy")) {
      store = viewModelCache["Puppy"]!!
    } else {
      store = VMStore()
      viewModelCache["Puppy"] = store
    }
    store.register(this)
    // Because the store comes from the shared cache, every screen registered under the same key
    // reads the same ViewModelStore and therefore gets the same ProxyViewModel instance.
    ViewModelLazy(ProxyViewModel::class, { store.viewModelStore }, { VMFactory })
  }

  override val myBinding: ActivityHistoryBinding by lazy {
    ActivityHistoryBinding.inflate(layoutInflater)
  }

  /**
   * Missing extras and a missing key both give false, so the flag is only true when the caller
   * passes it explicitly.
   */
  private val showAd: Boolean by lazy {
    intent.extras?.getBoolean("SHOW_AD", false) ?: false
  }

  private val isBoots: Boolean by lazy {
    intent.extras?.getBoolean("IS_BOOTS", false) ?: false
  }

  /**
   * Two main-looper handlers: durationHandler's queue is cleared wholesale with
   * removeCallbacksAndMessages(null), so keeping traffic posts on mainHandler stops those clears
   * from dropping pending speed updates.
   */
  private val mainHandler = Handler(Looper.getMainLooper())
  private val durationHandler = Handler(Looper.getMainLooper())

  override fun initToolbar() {
    val toolbar = myBinding.myToolbar
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    ImmersionBar.with(this, false).apply {
      titleBar(toolbar)
      init()
    }
    // Both the system back action and the back button end up here, because onBackClick forwards to
    // the dispatcher.
    registerBackPressed {
      showInterstitial()
      finish()
    }
  }

  private fun onBackClick(view: View) {
    onBackPressedDispatcher.onBackPressed()
  }

  private fun onConnectClick(view: View) {
    // Opens PuppyLoadingActivity with a 3000 ms loading model targeting MainActivity; when the
    // loading result arrives, the block shows interstitials and then closes this screen.
    toLoadingActivity(
      isRequiredFrontActivity = true,
      loadingModel = LoadingModel(MainActivity::class.java, "latest servers loading...", 3000L),
      kLoadClass = PuppyLoadingActivity::class,
      createIntent = {
        isLoading("servers.report", true)
      }, block = { isValid ->
        showInterstitial()
        if (isValid && Configs.getOrCreate(this).isReferred) {
          showInterstitial()
        }
        finish()
      })
  }

  override fun initData(bundle: Bundle?) {
    // A connected state (4) keeps the native ad base enabled even when the config check reports
    // invalid; the other two ad flags follow validity alone.
    ployConfig { isValid ->
      setNativeBase(isValid || proxyViewModel.state.value == 4)
      setInterMerge(isValid)
      // The ahead interstitial also needs isFromLoading and at least one of the two intent flags.
      setInterAhead(isValid && isFromLoading() && (showAd || isBoots))
    }
    super.initData(bundle)
  }

  private fun tickConnectedDuration() {
    refreshDuration()
  }

  private fun tickWaitingDuration() {
    refreshDuration()
  }

  /**
   * Drives a self-rescheduling one-second tick: states 2 and 4 repost themselves after 1000 ms,
   * while any other state writes a zero duration and posts nothing, so ticking stops until
   * onResume calls this again.
   */
  @Synchronized
  private fun refreshDuration() {
    // Clearing first keeps at most one pending tick, so repeated onResume calls cannot stack
    // parallel update loops.
    durationHandler.removeCallbacksAndMessages(null)
    when (proxyViewModel.state.value) {
      // The waiting state formats lastStateTime shifted by 30000 with the first flag false,
      // whereas the connected state passes the raw time with true.
      2 -> {
        myBinding.durationText.text = "Duration: ${
          formatTime(false, "%02d:%02d:%02d", proxyViewModel.lastStateTime + 30000)
        }"
        durationHandler.postDelayed(::tickWaitingDuration, 1000L)
      }
      4 -> {
        myBinding.durationText.text = "Duration: ${
          formatTime(true, "%02d:%02d:%02d", proxyViewModel.lastStateTime)
        }"
        durationHandler.postDelayed(::tickConnectedDuration, 1000L)
      }
      else -> {
        myBinding.durationText.text = "Duration: 00:00:00"
      }
    }
  }

  override fun initViews() {
    proxyViewModel.mServer.observe(this) {
      // A null server is ignored, so the last shown flag and country stay in place.
      if (it == null) return@observe
      myBinding.flagImage.setImageResource(countryFlag(it.country))
      myBinding.countryText.text = countryName(it.country)
    }
    proxyViewModel.state.observe(this) {
      when (it) {
        3 -> {
          myBinding.tipText.text = "Trying to re-select a server in other region?"
          myBinding.backButton.text = "Back To Connect"
          myBinding.statusImage.setImageResource(R.drawable.ic_studio_status_off_2)
          myBinding.statusText.text = getString(R.string.text_report_status_off).formatText()
          // Saturation 0 renders the flag in greyscale for non-connected states; the connected
          // branch clears the filter to restore its colours.
          myBinding.flagImage.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { this.setSaturation(0f) })
        }
        2 -> {
          myBinding.backButton.text = "Back To Connect"
          myBinding.statusImage.setImageResource(R.drawable.ic_studio_status_off_2)
          myBinding.statusText.text = getString(R.string.text_report_status_wait).formatText()
          myBinding.flagImage.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { this.setSaturation(0f) })
        }
        4 -> {
          // The label is "Back To Booster" only when the user is referred and the IS_BOOTS flag is
          // false.
          if (isBoots || !Configs.getOrCreate(this).isReferred) {
            myBinding.backButton.text = "Back To Home"
          } else {
            myBinding.backButton.text = "Back To Booster"
          }
          myBinding.statusImage.setImageResource(R.drawable.ic_studio_status_on_2)
          myBinding.statusText.text = getString(R.string.text_report_status_on).formatText()
          myBinding.flagImage.colorFilter = null
          // The primary text colour is resolved from the current theme so that the duration and
          // country text switch to it once connected.
          val themeTypeValue = TypedValue()
          theme.resolveAttribute(android.R.attr.textColorPrimary, themeTypeValue, true)
          myBinding.durationText.setTextColor(themeTypeValue.data)
          myBinding.countryText.setTextColor(themeTypeValue.data)
        }
        else -> {
          myBinding.tipText.text = "Trying to re-select a server in other region?"
          myBinding.backButton.text = "Back To Connect"
          myBinding.statusImage.setImageResource(R.drawable.ic_studio_status_off_2)
          myBinding.statusText.text = getString(R.string.text_report_status_off).formatText()
          myBinding.flagImage.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { this.setSaturation(0f) })
        }
      }
    }
    myBinding.backButton.setOnClickListener(::onBackClick)
    myBinding.changeServerButton.setOnClickListener(::onConnectClick)
    // Scales the back button from 20% to full size around its centre over 1500 ms, starting after
    // a 100 ms delay.
    ScaleAnimation(0.2f, 1f, 0.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
      Animation.RELATIVE_TO_SELF, 0.5f).run {
      duration = 1500L
      startOffset = 100L
      myBinding.backButton.startAnimation(this)
    }
    // The speed info card is shown only for referred users.
    if (Configs.getOrCreate(this).isReferred) {
      DialogUtils.show(myBinding.speedInfoCard)
    }
  }

  override fun initLifecycle() {
    super.initLifecycle()
    myBinding.adView.registerLifecycle(this)
    loadNative()
  }

  /**
   * Each pair holds the formatted number first and its unit second.
   */
  private fun updateTrafficStats(dataIn: Pair<String, String>, dataOut: Pair<String, String>) {
    myBinding.inSpeedText.text = dataIn.first
    myBinding.inUnitText.text = dataIn.second
    myBinding.outSpeedText.text = dataOut.first
    myBinding.outUnitText.text = dataOut.second
  }

  override fun onPause() {
    super.onPause()
    // Pausing stops both the duration ticks and the traffic callbacks; onResume restarts them in
    // the reverse order.
    durationHandler.removeCallbacksAndMessages(null)
    VpnStatus.removeTrafficListener(this)
  }

  override fun onResume() {
    super.onResume()
    refreshDuration()
    VpnStatus.addTrafficListener(this)
  }

  override fun onByteCount(
    lastIn: Long,
    lastOut: Long,
    lastDiffIn: Long,
    lastDiffOut: Long,
  ) {
    // The per-interval byte differences are halved before formatting, so a lastDiffIn of 2000 is
    // passed as 1000.
    val dataIn = Configs.getOrCreate(this).formatBitRate(lastDiffIn / 2)
    val dataOut = Configs.getOrCreate(this).formatBitRate(lastDiffOut / 2)
    // The views are updated through the main-looper handler, whatever thread delivers the byte
    // counts.
    mainHandler.post {
      updateTrafficStats(dataIn, dataOut)
    }
  }
}
