/*
 * Sets up process-wide state when the application starts. attachBaseContext wraps the base context
 * through LocaleUtils, and onCreate then initialises the locale before calling super.onCreate. On
 * API 26 and above it creates three notification channels for background, status and user-request
 * messages. Finally it creates the SdkCore and initialises it with the application context.
 * Configuration changes reapply the locale after the superclass has handled them.
 */
package wang.haloo.vpngo.studio;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;

import wang.haloo.vpngo.lite.vnsdk.core.SdkCore;

public abstract class VpnApplication extends BaseApplication {
    /**
     * This field stays null until onCreate has run.
     */
    public SdkCore sdkCore;

    /**
     * NotificationChannel exists only from API 26, so onCreate calls this method behind a version
     * check.
     */
    public final void createNotificationChannels() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Background message
        String channelName = getString(StringResources.channel_name_background);
        // Minimum importance with lights off keeps background notifications as quiet as possible.
        NotificationChannel chan = new NotificationChannel("openvpn_bg", channelName,
                NotificationManager.IMPORTANCE_MIN);
        chan.setDescription(getString(StringResources.channel_description_background));
        chan.enableLights(false);
        chan.setLightColor(Color.DKGRAY);
        nm.createNotificationChannel(chan);

        // Connection status change messages
        channelName = getString(StringResources.channel_name_status);
        chan = new NotificationChannel("openvpn_newstat", channelName,
                NotificationManager.IMPORTANCE_LOW);
        chan.setDescription(getString(StringResources.channel_description_status));
        chan.enableLights(true);
        chan.setLightColor(Color.BLUE);
        nm.createNotificationChannel(chan);

        // Urgent requests
        channelName = getString(StringResources.channel_name_userreq);
        // High importance with vibration is used for messages that need the user's attention.
        chan = new NotificationChannel("openvpn_userreq", channelName,
                NotificationManager.IMPORTANCE_HIGH);
        chan.setDescription(getString(StringResources.channel_description_userreq));
        chan.enableVibration(true);
        chan.setLightColor(Color.CYAN);
        nm.createNotificationChannel(chan);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleUtils.applyLocale(this);
    }

    @Override
    public void onCreate() {
        // The locale is set up before super.onCreate runs, so superclass start-up code already
        // sees it.
        LocaleUtils.initLocale(this);
        super.onCreate();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels();
        }

        sdkCore = new SdkCore();
        // The application context is passed so the SDK holds a context tied to the whole process
        // rather than to one component.
        sdkCore.init(getApplicationContext());
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleUtils.wrapContext(base));
    }
}
