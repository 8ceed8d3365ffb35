/*
 * Interface for reacting to item selection and mode changes of a MenuBuilder.
 */
package k;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuModelCallback {
    boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

    void onMenuModeChange(MenuBuilder menu);
}
