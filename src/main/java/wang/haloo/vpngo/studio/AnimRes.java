/*
 * Keeps the recycler animation id in a non-final static field that other code reads by name.
 */
package wang.haloo.vpngo.studio;

import wang.haloo.vpngo.lite.R;

/**
 * Static copies of R.anim ids, the way AdmitResourceIds copies attributes.
 */
public final class AnimRes {
    private AnimRes() {
    }

    // fields
    public static int reclerview_anim = R.anim.reclerview_anim;
}
