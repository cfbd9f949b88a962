package wang.haloo.vpngo.studio

import android.content.Context
import com.google.gson.Gson
import wang.haloo.vpngo.lite.mit.config.ctrl.ol.OLConfig

/**
 * A source of the ad config (OLConfig). Its defaults are the bundled JSON in res/raw
 * (configResId); a subclass may fetch a newer one. load() reports the defaults once they are in
 * place, then (fetched, activated) once the fetch is over; result is the config last applied.
 */
abstract class RemoteConfigBase(context: Context, private val configResId: Int) {
    private val appContext: Context = context.applicationContext ?: context
    private var onInitSuccess: (Boolean) -> Unit = {}
    private var onLoaded: (Boolean, Boolean) -> Unit = { _, _ -> }
    private var current: OLConfig? = null

    /** The config last applied: the defaults until a fetched one is activated. */
    val result: OLConfig
        get() = current ?: olConfig().also { current = it }

    fun appContext(): Context = appContext

    /** The remote config key whose value is the ad config JSON. */
    fun adxConfigKey(): String = "adx_config"

    fun durationKey(): String = "duration"

    fun userKey(): String = "user_id"

    fun successEvent(): String = "haloo_remote_config_success"

    fun failEvent(): String = "haloo_remote_config_fail"

    fun initSuccessCallback(): (Boolean) -> Unit = onInitSuccess

    fun loadCallback(): (Boolean, Boolean) -> Unit = onLoaded

    /** The bundled config JSON. */
    fun defaultConfigText(): String =
        appContext.resources.openRawResource(configResId).bufferedReader().use { it.readText() }

    /** The remote config defaults: the bundled JSON under adxConfigKey(). */
    fun defaults(): Map<String, Any> = mapOf(adxConfigKey() to defaultConfigText())

    fun defaultOLConfig(): OLConfig = Gson().fromJson(defaultConfigText(), OLConfig::class.java) ?: OLConfig()

    /** Takes the current values as the result. */
    fun applyConfig() {
        current = olConfig()
    }

    abstract fun olConfig(): OLConfig

    abstract fun fetchConfig()

    open fun initialize(onInitSuccessCallback: (Boolean) -> Unit, onLoadCallback: (Boolean, Boolean) -> Unit) {
        onInitSuccess = onInitSuccessCallback
        onLoaded = onLoadCallback
    }

    fun load(onInit: (Boolean) -> Unit, onLoad: (Boolean, Boolean) -> Unit) {
        initialize(onInit) { fetched, activated ->
            if (fetched && activated) applyConfig()
            onLoad(fetched, activated)
        }
        fetchConfig()
    }
}

/**
 * The ad config from the bundled JSON alone (res/raw): the defaults are in place at once, and
 * there is nothing to fetch.
 */
class RemoteConfigLoader(context: Context, configResId: Int) : RemoteConfigBase(context, configResId) {
    override fun initialize(onInitSuccessCallback: (Boolean) -> Unit, onLoadCallback: (Boolean, Boolean) -> Unit) {
        super.initialize(onInitSuccessCallback, onLoadCallback)
        initSuccessCallback().invoke(true)
    }

    override fun olConfig(): OLConfig = defaultOLConfig()

    override fun fetchConfig() {
        loadCallback().invoke(false, false)
    }
}
