/*
 * Holds a process-wide Application reference for code that has no Context.
 * BaseContextInstaller.install sets it, and reading instance before then throws because the
 * property is lateinit.
 */
package wang.haloo.vpngo.studio

import android.app.Application

/**
 * The app's Application base; [instance] is the process's application for code without a Context.
 */
abstract class BaseApplication : Application() {
    companion object {
        @JvmStatic
        lateinit var instance: Application
    }
}

/** Publishes the application as [BaseApplication.instance] once its base context is attached. */
object BaseContextInstaller {
    @JvmStatic
    fun install(application: Application) {
        BaseApplication.instance = application
    }
}
