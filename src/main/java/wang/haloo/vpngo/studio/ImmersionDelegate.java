/*
 * Holds one bar object of type c, created for the given Activity or fragment, and passes
 * configuration, resume and destroy calls on to it. When used as a Runnable, it reads measurements
 * for the bar's activity and stores them in adConfig. The constructor picks the c constructor that
 * matches the host's type, and any other host leaves immersionBar null. Each method that uses the
 * bar checks for null first, so after onDestroy clears both fields the callbacks and run do
 * nothing.
 */
package wang.haloo.vpngo.studio;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.res.Configuration;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.NotchUtils;
import com.gyf.immersionbar.a;
import com.gyf.immersionbar.c;

import java.util.Objects;

/**
 * 沉浸式状态栏代理类
 */
public class ImmersionDelegate implements Runnable {
    /**
     * Receives the values gathered in run and must be set before run is called, because run writes
     * to it without checking for null.
     */
    public BarProperties adConfig;
    /**
     * Cached notch height: run queries and stores it only while this is 0, so later runs keep the
     * first nonzero value and skip setNotchHeight.
     */
    public int notchHeight;
    public c immersionBar;

    public ImmersionDelegate(Object object) {
        if (object instanceof Activity) {
            if (immersionBar == null) {
                immersionBar = new c((Activity) object);
            }
        } else if (object instanceof Fragment) {
            if (immersionBar == null) {
                if (object instanceof androidx.fragment.app.c) {
                    immersionBar = new c((androidx.fragment.app.c) object);
                } else {
                    immersionBar = new c((Fragment) object);
                }
            }
        } else if (object instanceof android.app.Fragment) {
            if (immersionBar == null) {
                // DialogFragment is tested before the plain framework Fragment because a dialog
                // fragment is also an instance of Fragment.
                if (object instanceof DialogFragment) {
                    immersionBar = new c((DialogFragment) object);
                } else {
                    immersionBar = new c((android.app.Fragment) object);
                }
            }
        }
    }

    public final void handleConfiguration(Configuration newConfig) {
        if (immersionBar != null && immersionBar.I()) {
            // fails when the bar has no parameters
            Objects.requireNonNull(immersionBar.r());
        }
    }

    public void onConfigChange(Configuration newConfig) {
        handleConfiguration(newConfig);
    }

    /**
     * Passes the new configuration to the bar before running handleConfiguration; onConfigChange
     * skips the bar and only runs handleConfiguration.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (immersionBar != null) {
            immersionBar.N(newConfig);
            handleConfiguration(newConfig);
        }
    }

    public c getImmersionBar() {
        return immersionBar;
    }

    public void onDestroy() {
        adConfig = null;
        if (immersionBar != null) {
            immersionBar.O();
            immersionBar = null;
        }
    }

    public void onResume() {
        if (immersionBar != null) {
            immersionBar.P();
        }
    }

    @Override
    public void run() {
        // The activity comes from the bar, so with no bar or no activity nothing is written to
        // adConfig.
        if (immersionBar != null && immersionBar.p() != null) {
            Activity activity = immersionBar.p();
            a info = new a(activity);
            adConfig.setStatusBarHeight(info.j());
            adConfig.setNavigationBar(info.l());
            adConfig.setNavigationBarHeight(info.d());
            adConfig.setNavigationBarWidth(info.g());
            adConfig.setActionBarHeight(info.a());
            boolean isNotchScreen = NotchUtils.hasNotchScreen(activity);
            adConfig.setNotchScreen(isNotchScreen);
            if (isNotchScreen && notchHeight == 0) {
                notchHeight = NotchUtils.getNotchHeight(activity);
                adConfig.setNotchHeight(notchHeight);
            }
        }
    }
}
