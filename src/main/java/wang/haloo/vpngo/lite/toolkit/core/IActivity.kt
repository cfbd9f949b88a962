/*
 * Base activity that fixes the setup order in onCreate, records resume and pause times, and offers
 * navigation helpers. Subclasses supply the layout and views through the init hooks. The
 * foreground and background hooks are empty for them to override, since ForegroundCallbacks calls
 * them on the last started or resumed instance. Both start helpers can refuse to run while the
 * activity is not resumed, and toLoadingActivity marks its Intent so the loading activity can read
 * isFromLoading.
 */
package wang.haloo.vpngo.lite.toolkit.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import kotlin.reflect.KClass
import wang.haloo.vpngo.lite.toolkit.model.LoadingModel
import android.view.inputmethod.InputMethodManager
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.studio.DialogUtils
import wang.haloo.vpngo.studio.Logger
import wang.haloo.vpngo.studio.ToastUtils

abstract class IActivity : AppCompatActivity(), ForegroundCallbacks.ForegroundListener {
    var createTimeMillis: Long = 0
    private var lastBackPressTimeMillis: Long = 0
    var resumeTimeMillis: Long = 0
    var pauseTimeMillis: Long = 0
    var resumed: Boolean = false
    var visibleDurationMillis: Long = 0

    /**
     * Read from the launching Intent on first use and cached, so a later setIntent does not change
     * it.
     */
    private val isFromLoadingLazy: Lazy<Boolean> = lazy {
        intent.getBooleanExtra(LoadingModel.KEY_FROM_LOAD, false)
    }

    // region Life cycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createTimeMillis = System.currentTimeMillis()
        Configs.getOrCreate(this).activityTheme()?.run { setTheme(this) }
        // The hooks run in this fixed order, so initLayout and initViews can read what initData
        // prepared and initListeners can reach the views.
        initData(savedInstanceState)
        initLayout()
        initViews()
        initListeners()
        initAfterViews()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        pauseTimeMillis = System.currentTimeMillis()
        // Time between the last onResume and this onPause; for example, resumed at 1000 ms and
        // paused at 4500 ms gives 3500.
        visibleDurationMillis = pauseTimeMillis - resumeTimeMillis
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        resumeTimeMillis = System.currentTimeMillis()
    }

    // endregion

    // region Implement methods

    override fun onBecameForeground() {
    }

    override fun onBecameBackground() {
    }

    // endregion

    // region Appcompat method

    override fun onSupportNavigateUp(): Boolean {
        // Sends the toolbar Up button through the back dispatcher, so a callback added by
        // registerBackPressed also handles Up.
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    // endregion

    // region Public methods

    @CallSuper
    protected open fun initListeners() {
        // override
    }

    @CallSuper
    protected open fun initData(savedInstanceState: Bundle?) {
        // override
    }

    @CallSuper
    protected abstract fun initViews()

    @CallSuper
    protected abstract fun initLayout()

    /**
     * Hides the soft keyboard for the window that holds view.
     */
    fun closeVirtualKeyBoard(view: View) {
        getSystemService(InputMethodManager::class.java).hideSoftInputFromWindow(view.windowToken, 0)
    }

    protected open fun initAfterViews() {
        // do nothing
    }

    fun doubleBackToFinish(
        timeoutMs: Long = 5000,
        message: String = "Press again to exit",
        callback: () -> Unit = {}
    ) {
        // The first press ever, or one after timeoutMs, only shows the message; for example, with
        // 5000, presses at 0 and 3000 ms run callback on the second.
        if (lastBackPressTimeMillis != 0L && System.currentTimeMillis() - lastBackPressTimeMillis < timeoutMs) {
            ToastUtils.cancel(this)
            callback()
        } else {
            ToastUtils.show(this, message)
        }
        // Updated on every press, including the one that ran callback, so a third quick press runs
        // it again.
        lastBackPressTimeMillis = System.currentTimeMillis()
    }

    protected fun isFromLoading(): Boolean {
        return isFromLoadingLazy.value
    }

    /**
     * The callback is enabled from the start and tied to this activity's lifecycle; a back press
     * shows a DialogUtils dialog and hands callback to it rather than running it directly.
     */
    protected fun registerBackPressed(callback: () -> Unit) {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    DialogUtils.show(this@IActivity) {
                        callback()
                    }
                }
            }
        )
    }

    fun toActivity(
        intent: Intent,
        isRequiredFrontActivity: Boolean = false,
        callback: () -> Unit = {}
    ) {
        // When asked for and the activity is not resumed, nothing is started and callback is not
        // called.
        if (isRequiredFrontActivity && !resumed) {
            Logger.log("Activity is not a front activity")
            return
        }
        startActivity(intent)
        callback()
    }

    /**
     * Jump to the target Activity, optionally through a loading Activity
     *
     * @param isRequiredFrontActivity If you jump from one Activity to another, make sure it is
     * still running
     * @param loadingModel Create a new LoadingModel and pass in parameters
     * @param kLoadClass Loading Activity started when createIntent returns true
     * @param createIntent Fills the Intent and returns whether to go through the loading Activity
     * @param block Receives the result of createIntent
     */
    fun toLoadingActivity(
        isRequiredFrontActivity: Boolean,
        loadingModel: LoadingModel<*>,
        kLoadClass: KClass<out Activity>,
        createIntent: Intent.() -> Boolean,
        block: (Boolean) -> Unit
    ) {
        if (isRequiredFrontActivity && !resumed) {
            Logger.log("Activity is not a front activity")
            return
        }

        // createIntent fills a blank Intent as its receiver and picks the route; the extras it
        // adds go along either way.
        val adIntent = Intent()
        val useLoading = createIntent(adIntent)
        if (useLoading) {
            // setClass replaces any target createIntent set, so the Intent goes to kLoadClass
            // carrying loadingModel and the flag that isFromLoading reads.
            adIntent.setClass(this, kLoadClass.java)
            adIntent.putExtra(LoadingModel.KEY_LOADING, loadingModel)
            adIntent.putExtra(LoadingModel.KEY_FROM_LOAD, true)
        } else {
            // Without loading, the Intent goes straight to the target that loadingModel names.
            adIntent.setClass(this, loadingModel.targetActivity)
        }

        startActivity(adIntent)
        // block learns which route was taken, after startActivity has been called.
        block(useLoading)
    }

    // endregion
}
