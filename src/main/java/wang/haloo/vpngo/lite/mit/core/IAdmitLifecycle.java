/*
 * Combines activity-style lifecycle callbacks, permission and activity results with the foreground
 * and background callbacks inherited from ForegroundListener. Every callback carries @Keep so code
 * shrinking leaves it in place.
 */
package wang.haloo.vpngo.lite.mit.core;

import android.content.Intent;

import androidx.annotation.Keep;

import wang.haloo.vpngo.lite.toolkit.core.ForegroundCallbacks;

@Keep
public interface IAdmitLifecycle extends ForegroundCallbacks.ForegroundListener {
    /**
     * 创建时调用
     */
    @Keep
    void onCreate();

    /**
     * 启动时调用.
     */
    @Keep
    void onRestart();

    /**
     * 开始时调用
     */
    @Keep
    void onResume();

    /**
     * 暂停时调用
     */
    @Keep
    void onPause();

    /**
     * 在退出时调用
     */
    @Keep
    void onDestroy();

    @Keep
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    @Keep
    void onActivityResult(int requestCode, int resultCode, Intent data);


    @Override
    void onBecameForeground();

    @Override
    void onBecameBackground();

    /**
     * Holds a static onRestart that does nothing, so an implementer with no restart work can
     * forward its own onRestart here.
     */
    final class DefaultImpls {

        @Keep
        public static void onRestart(IAdmitLifecycle lifecycle) {

        }
    }

}
