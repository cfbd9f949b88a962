/*
 * Exposes R.id.view_tree_lifecycle_owner through a static field; not instantiable.
 */
package wang.haloo.vpngo.studio;

public final class ViewTreeLifecycleIds {
    public static int view_tree_lifecycle_owner = R.id.view_tree_lifecycle_owner;

    private ViewTreeLifecycleIds() {
    }
}
