/*
 * Full-screen activity that shows one native ad; it is started through Launcher.start. Ad switches
 * are set before super.initData and setContentView run. The ad view is tied to the activity
 * lifecycle only once onReady fires, and the close button releases the view before finishing. Back
 * presses are swallowed.
 */
package wang.haloo.vpngo.lite.mit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import wang.haloo.vpngo.studio.AdmitFullNativeBinding
import wang.haloo.vpngo.studio.onSingleClick

/**
 * 全屏原生插屏广告
 */
class AdMitFullNativeActivity : AdMitActivity() {
    private val mPlacement by lazy {
        // Launcher.start(ctx, "home") stores "home.N"; without the extra, the fixed class-name
        // placement is used.
        intent.getStringExtra("PLACEMENT") ?: "AdMitFullNativeActivity"
    }
    private val bindingLazy by lazy { AdmitFullNativeBinding.inflate(layoutInflater) }
    private val binding: AdmitFullNativeBinding
        get() = bindingLazy

    override fun initViews() {}
    override fun initLayout() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        binding.closeBtn.onSingleClick {
            // The ad view is released before finish() so it is let go while the activity still
            // exists.
            binding.adView.release()
            finish()
        }

        // 返回键不做处理
        registerBackPressed {}
    }

    override fun onReady() {
        super.onReady()
        // Registration waits until the ad instance reports ready, not onCreate.
        binding.adView.registerLifecycle(this)
    }

    override fun getPlacement() = mPlacement
    override fun onNavigateUp() = true
    override fun initData(savedInstanceState: Bundle?) {
        // This runs synchronously: native and once-only splash and interstitial are on, while
        // banner, base interstitial and ahead are off; the enabled flag is ignored.
        withConfig { config, _ ->
            config.setNativeBase(true)
            config.setSplashOnce(true)
            config.setBannerBase(false)
            config.setInterstitialBase(false)
            config.setInterAhead(false)
            config.setInterOnce(true)
        }
        super.initData(savedInstanceState)
        setContentView(binding.root)
    }

    companion object Launcher {
        /**
         * 启动全屏原生广告界面
         * @param context 上下文
         * @param placement 广告位，启动时追加 .N 后缀
         */
        fun start(context: Context, placement: String) {
            val intent = Intent(context, AdMitFullNativeActivity::class.java)
            intent.putExtra("PLACEMENT", "$placement.N")
            context.startActivity(intent)
        }
    }
}
