/*
 * Runs through androidx.startup with no dependencies: create walks the context wrappers down to
 * the Application and stores it for getApplication. It then initialises the IMMKV and ISPKV stores
 * and Configs with the given context.
 */
package wang.haloo.vpngo.lite.toolkit.usecase

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import androidx.startup.Initializer
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.lite.toolkit.config.IMMKV
import wang.haloo.vpngo.lite.toolkit.config.ISPKV

/**
 * ₄ init application context
 */
class ISetupInitializer : Initializer<Unit> {

    companion object {
        /**
         * Since this is lateinit, calling getApplication before initialize has run throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var APPLICATION: Application

        fun getApplication(): Application {
            return APPLICATION
        }
    }

    /**
     * ₁ init app context
     */
    fun initialize(context: Context) {
        var ctx: Context? = context
        while (ctx !is Application) {
            if (ctx is ContextWrapper) ctx = ctx.baseContext
            if (ctx == null) break
        }

        /*
        ₁ 获取应用实例
        ₂ 初始化kv存储
        */
        APPLICATION = ctx as Application
        IMMKV.initialize(context)
        ISPKV.init(context)
        Configs.getOrCreate(context).doNothing()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    /**
     * ₂ 初始化数据
     */
    override fun create(context: Context) {
        initialize(context)
    }

}
