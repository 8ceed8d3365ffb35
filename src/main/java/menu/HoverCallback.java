package menu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

/**
 * Told when the pointer moves over an item of a cascading menu: scheduleDelayed queues the hover
 * action keyed by the menu, cancelPending drops what is queued for that menu.
 */
public interface HoverCallback {
    void scheduleDelayed(MenuBuilder menu, MenuItemImpl item);

    void cancelPending(MenuBuilder menu, MenuItemImpl item);
}
