/*
 * Lets Robolectric start the app with the androidx.startup initializers already run.
 */
package wang.haloo.vpngo.lite.config

import androidx.startup.InitializationProvider
import org.robolectric.Robolectric

/**
 * The app under Robolectric: Android creates the manifest's content providers before
 * Application.onCreate, Robolectric does not, so this does it (androidx.startup runs ISetupInitializer
 * and lifecycle-process's initializer), then starts the app as usual.
 */
class TestAppConfig : AppConfig() {
    override fun onCreate() {
        // The authority is the package name plus .androidx-startup, which androidx.startup's
        // provider uses, and this call has to come before super.onCreate.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "$packageName.androidx-startup")
        super.onCreate()
    }
}
