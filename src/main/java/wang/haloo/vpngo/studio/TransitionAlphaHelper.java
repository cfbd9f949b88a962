/*
 * Reads and writes a view's alpha through the transition alpha methods while they work, falling
 * back to plain alpha otherwise. The static flag is shared by every instance: the first
 * NoSuchMethodError clears it, and from then on each call goes straight to getAlpha or setAlpha.
 */
package wang.haloo.vpngo.studio;

import android.view.View;

public abstract class TransitionAlphaHelper extends ViewPropertyBase {

    public static boolean transitionAlphaSupported = true;

    @Override
    public void resetView(View v) {
    }

    @Override
    public float getAlpha(View v) {
        if (transitionAlphaSupported) {
            try {
                return v.getTransitionAlpha();
            } catch (NoSuchMethodError e) {
                transitionAlphaSupported = false;
            }
        }
        return v.getAlpha();
    }

    @Override
    public void setAlpha(View v, float alpha) {
        if (transitionAlphaSupported) {
            try {
                v.setTransitionAlpha(alpha);
                // The return stops the plain setAlpha from also running, so only one alpha
                // property changes.
                return;
            } catch (NoSuchMethodError e) {
                transitionAlphaSupported = false;
            }
        }
        v.setAlpha(alpha);
    }

    @Override
    public void onViewReleased(View v) {
    }
}
