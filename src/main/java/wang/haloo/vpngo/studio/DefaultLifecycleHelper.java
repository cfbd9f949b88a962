/*
 * Default lifecycle hooks for a LifecycleListener, one for each stage from create to destroy. Each
 * hook only checks that the owner is non-null and does nothing else.
 */
package wang.haloo.vpngo.studio;

public abstract class DefaultLifecycleHelper {
    public static void onCreate(LifecycleListener observer, LifecycleHost owner) {
        // A null owner fails this check in every hook, while a null observer is accepted because
        // it is never checked.
        ParamChecks.checkNotNull(owner, "owner");
    }

    public static void onStart(LifecycleListener observer, LifecycleHost owner) {
        ParamChecks.checkNotNull(owner, "owner");
    }

    public static void onResume(LifecycleListener observer, LifecycleHost owner) {
        ParamChecks.checkNotNull(owner, "owner");
    }

    public static void onPause(LifecycleListener observer, LifecycleHost owner) {
        ParamChecks.checkNotNull(owner, "owner");
    }

    public static void onStop(LifecycleListener observer, LifecycleHost owner) {
        ParamChecks.checkNotNull(owner, "owner");
    }

    public static void onDestroy(LifecycleListener observer, LifecycleHost owner) {
        ParamChecks.checkNotNull(owner, "owner");
    }
}
