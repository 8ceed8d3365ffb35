package androidx.appcompat.widget;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * The menu callback ReaderCallbackAdapter serves for an action bar's menu (an item chosen, the
 * menu opened), and the counter step it serves for a shared counter.
 */
public interface l1_2 {
    boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

    void openMenu(MenuBuilder menu);

    void increment();
}
