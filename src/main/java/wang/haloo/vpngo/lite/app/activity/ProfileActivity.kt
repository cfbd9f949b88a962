/*
 * Profile menu with entries for about, contact by mail, sharing and the policy page. Ad setup runs
 * in initData through ployConfig before the base setup. Back shows an interstitial and then closes
 * the screen.
 */
package wang.haloo.vpngo.lite.app.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import wang.haloo.vpngo.studio.ActivityProfileBinding
import wang.haloo.vpngo.studio.BaseActivity
import wang.haloo.vpngo.studio.IntentFactory
import wang.haloo.vpngo.studio.onSingleClick

class ProfileActivity : BaseActivity() {
    override val myBinding: ActivityProfileBinding by lazy {
        ActivityProfileBinding.inflate(layoutInflater)
    }

    override fun initToolbar() {
        val toolbar = myBinding.myToolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        ImmersionBar.with(this, false)
            .titleBar(toolbar).init()

        registerBackPressed {
            // showInterstitial runs before finish so it acts while this activity is still open.
            showInterstitial()
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The enabled flag passed to the callback switches native and interstitial ads together,
        // and ployConfig is called before super.initData.
        ployConfig { enabled ->
            setNativeBase(enabled)
            setInterstitialBase(enabled)
        }
        super.initData(savedInstanceState)
    }

    override fun initViews() {
        myBinding.aboutLayout.onSingleClick {
            toActivity(IntentFactory.create(this, AboutActivity::class))
        }

        myBinding.contactLayout.onSingleClick {
            // Any failure is swallowed, for example when no app handles the mailto intent, so the
            // tap then does nothing.
            try {
                val data = Uri.parse("mailto:support@mail.example")
                val intent = Intent(Intent.ACTION_SENDTO, data)

                intent.putExtra(Intent.EXTRA_SUBJECT, "Contact Title")
                intent.putExtra(Intent.EXTRA_TEXT, "Contact Content")
                startActivity(intent)

            } catch (_: Exception) {
            }
        }

        myBinding.shareLayout.onSingleClick {
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Haoao Proxy - Stable connection & Protect online privacy."
                )
                intent.type = "text/plain"
                // The system chooser lets the user pick the target app; failures are ignored in
                // the same way as for mail.
                startActivity(Intent.createChooser(intent, "Share To"))

            } catch (_: Exception) {
            }
        }

        // This entry uses a plain click listener rather than onSingleClick. It sends no "URL_NAME"
        // extra, so the detail screen shows the "policy" page.
        myBinding.policyLayout.setOnClickListener(this::openPolicy)
    }

    override fun initLifecycle() {
        // The view is tied to this activity's lifecycle here, after views are set up.
        myBinding.lifecycleView.registerLifecycle(this)
    }

    private fun openPolicy(view: View) {
        toActivity(IntentFactory.create(this, PolicyDetailActivity::class))
    }
}
