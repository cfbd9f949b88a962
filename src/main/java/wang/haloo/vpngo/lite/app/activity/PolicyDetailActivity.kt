/*
 * Loads a bundled HTML page from the app's assets into a WebView, choosing the file from the
 * "URL_NAME" extra. The value "terms" also retitles the toolbar.
 */
package wang.haloo.vpngo.lite.app.activity

import com.gyf.immersionbar.ImmersionBar
import wang.haloo.vpngo.studio.ActivityPolicyDetailBinding
import wang.haloo.vpngo.studio.BaseActivity
import wang.haloo.vpngo.studio.isNightMode

class PolicyDetailActivity : BaseActivity() {
    override val myBinding: ActivityPolicyDetailBinding by lazy {
        ActivityPolicyDetailBinding.inflate(
            layoutInflater
        )
    }

    private val path: String by lazy {
        intent.getStringExtra("URL_NAME") ?: "policy"
    }

    override fun initToolbar() {
        val toolbar = myBinding.myToolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (path == "terms") {
            toolbar.title = "Terms Of Service"
        }

        ImmersionBar.with(this, false)
            .statusBarDarkFont(!isNightMode())
            .titleBar(toolbar).init()

        registerBackPressed {
            finish()
        }
    }

    override fun initViews() {
        val webView = myBinding.policyWebView
        val webSettings = webView.settings

        webSettings.javaScriptEnabled = true
        webSettings.setDefaultTextEncodingName("utf-8")
        webView.loadUrl("file:///android_asset/${path}.html")
    }
}
