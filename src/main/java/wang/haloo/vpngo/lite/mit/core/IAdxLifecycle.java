/*
 * Declares the callbacks an ad component receives from its host screen: activity and permission
 * results, create, restart, resume, pause, destroy, and the foreground and background changes
 * inherited from the foreground listener. DefaultImpls gives onRestart an empty body.
 */
package wang.haloo.vpngo.lite.mit.core;

import android.content.Intent;

import androidx.annotation.Keep;

import wang.haloo.vpngo.lite.toolkit.core.ForegroundCallbacks;

@Keep
public interface IAdxLifecycle extends ForegroundCallbacks.ForegroundListener {
    @Keep
    void onActivityResult(int requestCode, int resultCode, Intent data);

    @Keep
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    @Keep
    void onCreate();

    @Keep
    void onRestart();

    @Keep
    void onResume();

    @Keep
    void onPause();

    @Override
    void onBecameForeground();

    @Override
    void onBecameBackground();

    @Keep
    void onDestroy();

    final class DefaultImpls {
        @Keep
        public static void onRestart(IAdxLifecycle lifecycle) {}
    }
}
