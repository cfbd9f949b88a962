/*
 * Defines two callbacks, for a menu item being pressed and being selected, each also given the
 * caller's e instance.
 */
package wang.haloo.vpngo.studio;

import android.view.MenuItem;

public interface MenuItemListener {
    void onMenuItemPressed(androidx.appcompat.view.menu.e menu, MenuItem item);
    void onMenuItemSelected(androidx.appcompat.view.menu.e menu, MenuItem item);
}
