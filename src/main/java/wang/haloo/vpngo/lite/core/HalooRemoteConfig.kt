/*
 * Wraps Firebase Remote Config behind RemoteConfigBase. initialize sets up the client with a
 * three-hour minimum fetch interval and in-app defaults, fetchConfig pulls and activates remote
 * values and reports the outcome to the load callback, and olConfig parses one JSON value into an
 * OLConfig. The client is a lateinit field, so initialize must run before fetchConfig or olConfig,
 * which otherwise throw UninitializedPropertyAccessException.
 */
package wang.haloo.vpngo.lite.core

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.Gson
import wang.haloo.vpngo.lite.mit.config.ctrl.ol.OLConfig
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.studio.EventReporter
import wang.haloo.vpngo.studio.RemoteConfigBase
import wang.haloo.vpngo.studio.RemoteConfigResources
import java.util.concurrent.TimeUnit

class HalooRemoteConfig(
    sAppContext: Context,
    configResId: Int = RemoteConfigResources.remote_config_release
) : RemoteConfigBase(sAppContext, configResId) {

    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    override fun fetchConfig() {
        val startTime = System.currentTimeMillis()
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener {
            if (it.isSuccessful) {
                // On success the second argument is the task's Boolean result, which is true only
                // when fetched values were newly activated; on failure false is passed instead.
                loadCallback().invoke(it.isSuccessful, it.result)
            } else {
                loadCallback().invoke(it.isSuccessful, false)
            }

            // Report how long the fetch took, in seconds
            if (Configs.getOrCreate(appContext()).isReportEnabled()) {
                val cost = System.currentTimeMillis() - startTime
                val bundle = Bundle()
                // Integer division truncates, so a 2500 ms fetch is logged as 2 and anything under
                // one second as 0.
                bundle.putLong(durationKey(), cost / 1000)
                bundle.putString(userKey(), Configs.getOrCreate(appContext()).userId())
                if (it.isSuccessful) {
                    EventReporter.logEvent(successEvent(), bundle)
                } else {
                    EventReporter.logEvent(failEvent(), bundle)
                }
            }
        }
    }

    override fun initialize(
        onInitSuccessCallback: (Boolean) -> Unit,
        onLoadCallback: (Boolean, Boolean) -> Unit
    ) {
        super.initialize(onInitSuccessCallback, onLoadCallback)

        firebaseRemoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            // Three hours is 10800 seconds; fetches inside that window are answered from the
            // cached values.
            minimumFetchIntervalInSeconds = TimeUnit.HOURS.toSeconds(3)
        }
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)

        firebaseRemoteConfig.setDefaultsAsync(defaults())
            .addOnCompleteListener {
                // Runs whether or not setting defaults succeeded and always passes true, while
                // applyConfig below runs only on success.
                initSuccessCallback().invoke(true)
            }
            .addOnSuccessListener {
                applyConfig()
            }

    }

    override fun olConfig(): OLConfig {
        // An empty value falls back to defaultOLConfig; any other value must be JSON that Gson can
        // map onto OLConfig.
        val adxConfigStr = firebaseRemoteConfig.getString(adxConfigKey())
        return if (TextUtils.isEmpty(adxConfigStr)) {
            defaultOLConfig()
        } else {
            Gson().fromJson(adxConfigStr, OLConfig::class.java)
        }
    }
}
