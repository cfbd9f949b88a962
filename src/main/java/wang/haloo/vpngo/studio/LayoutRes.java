/*
 * Exposes five layout ids as non-final static fields assigned from R.layout when the class is
 * initialized, so readers get each value by name at run time; the private constructor keeps the
 * class from being instantiated.
 */
package wang.haloo.vpngo.studio;

import wang.haloo.vpngo.lite.R;

/**
 * Static copies of R.layout ids, the way AdmitResourceIds copies attributes.
 */
public final class LayoutRes {
    private LayoutRes() {
    }

    // fields
    public static int recycler_puppy_country = R.layout.recycler_puppy_country;
    public static int dialog_app_policy = R.layout.dialog_app_policy;
    public static int activity_protect = R.layout.activity_protect;
    public static int activity_helps = R.layout.activity_helps;
    public static int activity_about = R.layout.activity_about;
}
