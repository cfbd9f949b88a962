/*
 * Base screen class on AdMitActivity that installs the view binding as content, adds toolbar and
 * lifecycle hooks, and offers ad helpers for policy setup and navigation behind an interstitial.
 */
package wang.haloo.vpngo.studio

import android.content.Intent
import wang.haloo.vpngo.lite.mit.activity.AdMitActivity
import wang.haloo.vpngo.lite.mit.config.model.KitPloyConfig

/**
 * The screens' base: the binding's root becomes the content, then the hooks run in the order
 * initData → initLayout (content, initToolbar) → initViews → initAfterViews → initLifecycle.
 */
abstract class BaseActivity : AdMitActivity() {
    /**
     * Must be ready by the time initLayout runs, because its root is set as the content there.
     */
    abstract val myBinding: ViewBinding

    override fun initLayout() {
        setContentView(myBinding.root)
        initToolbar()
    }

    protected open fun initToolbar() {
    }

    override fun initViews() {
    }

    override fun initAfterViews() {
        // super runs first, so the parent's after-view work is done before initLifecycle.
        super.initAfterViews()
        initLifecycle()
    }

    /** Ad and lifecycle registrations, once the views exist. */
    protected open fun initLifecycle() {
    }

    /** Sets this screen's ad policy; the argument tells whether ads are enabled. */
    fun ployConfig(block: KitPloyConfig.(Boolean) -> Unit) {
        withConfig { config, enabled -> config.block(enabled) }
    }

    /** Starts intent, after an interstitial when one is ready; onDone runs once it is started. */
    fun startWithAd(intent: Intent, onDone: () -> Unit) {
        // With no interstitial, or when showInterstitial returns false, the intent starts at once;
        // otherwise it starts from the interstitial's callback, so it is started exactly once
        // either way.
        if (!hasInterstitial() || !showInterstitial { toActivity(intent, callback = onDone) }) {
            toActivity(intent, callback = onDone)
        }
    }
}
