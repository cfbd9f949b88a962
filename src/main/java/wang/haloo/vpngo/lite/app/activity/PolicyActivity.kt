/*
 * Shows the policy text with its links restyled and asks the user to agree before going further.
 * Tapping agree records consent through Configs and moves on to WelcomeActivity. Pressing back
 * instead ends the whole process. Every link in the text opens PolicyDetailActivity with the
 * "terms" page.
 */
package wang.haloo.vpngo.lite.app.activity

import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.studio.ActivityPolicyBinding
import wang.haloo.vpngo.studio.BaseActivity
import wang.haloo.vpngo.studio.IntentFactory
import wang.haloo.vpngo.studio.isNightMode
import wang.haloo.vpngo.studio.onSingleClick
import kotlin.system.exitProcess

class PolicyActivity : BaseActivity() {

    override val myBinding: ActivityPolicyBinding by lazy {
        ActivityPolicyBinding.inflate(
            layoutInflater
        )
    }

    override fun initToolbar() {
        val toolbar = myBinding.myToolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        ImmersionBar.with(this, false).statusBarDarkFont(!isNightMode())
            .titleBar(toolbar).init()

        // Back calls finish and then exitProcess(0), so declining ends the app rather than
        // returning to any earlier screen.
        registerBackPressed {
            finish()
            exitProcess(0)
        }
    }

    override fun initViews() {
        myBinding.agreeBtn.onSingleClick {
            // Agreement is saved before navigation starts, and this screen finishes in
            // toActivity's callback.
            Configs.getOrCreate(this@PolicyActivity).setAgreePolicy(true)

            toActivity(IntentFactory.create(this, WelcomeActivity::class)) {
                finish()
            }
        }

        myBinding.policyText.movementMethod = LinkMovementMethod.getInstance()
        // Only Spannable text lets spans be removed and replaced; otherwise the loop is skipped
        // and links keep their default styling.
        if (myBinding.policyText.text is Spannable) {
            val span = myBinding.policyText.text as Spannable
            val spans: Array<URLSpan> =
                span.getSpans(0, span.length, URLSpan::class.java)
            // Swap every link for one drawn without an underline
            for (urlSpan in spans) {
                val start = span.getSpanStart(urlSpan)
                val end = span.getSpanEnd(urlSpan)
                span.removeSpan(urlSpan)
                // The new span goes back over the same start and end with flags 0, so only the
                // underline and the click action change.
                span.setSpan(NoLineUrlSpan(urlSpan.url), start, end, 0)
            }
        }
    }

    inner class NoLineUrlSpan(linkText: String) : URLSpan(linkText) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }

        /**
         * Every link opens the terms page, whatever URL the span holds; the url is only passed on
         * to URLSpan.
         */
        override fun onClick(widget: View) {
            val intent = IntentFactory.create(this@PolicyActivity, PolicyDetailActivity::class)
            intent.putExtra("URL_NAME", "terms")
            toActivity(intent)
        }
    }
}
