/*
 * Opens the menu page for fragment code 17. It writes that code into the shared MainApp state
 * object, passes the same object to showMenuPage, then re-enables the sliding menu; the written
 * code stays in the shared state for later readers.
 */
package com.caldenor.prisaria;

import com.caldenor.prisaria.view.PubuMenuSetting;
import menu.MenuItemView;

public final class MainMenuClickListener3 implements PubuMenuSetting.MenuClick {
    public final MainActivity activity;

    public MainMenuClickListener3(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void click() {
        MenuItemView menuItemView = MainApp.instance.state;
        menuItemView.fragmentCode = 17;
        activity.showMenuPage(menuItemView, false, false);
        activity.slidingMenu.setEnabled(true);
    }
}
