/*
 * Holds a log tag built once, when the class is loaded, by Logger.tagWithPrefix from
 * "ConstraintTracker".
 */
package wang.haloo.vpngo.studio;

public abstract class ConstraintTrackerLogTag {

    public static final String TAG;

    static {
        String tag = Logger.tagWithPrefix("ConstraintTracker");
        Intrinsics.d(tag, "tagWithPrefix(\"ConstraintTracker\")");
        TAG = tag;
    }

    /**
     * Returns the cached tag without computing it again.
     */
    public static final String getTag() {
        return TAG;
    }
}
