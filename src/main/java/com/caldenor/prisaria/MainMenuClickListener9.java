/*
 * Opens menu page code 23 in the main activity when the menu item is clicked, and enables sliding
 * again.
 */
package com.caldenor.prisaria;

import com.caldenor.prisaria.view.PubuMenuSetting;

import menu.MenuItemView;

public final class MainMenuClickListener9 implements PubuMenuSetting.MenuClick {
    public final MainActivity activity;

    public MainMenuClickListener9(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void click() {
        MenuItemView menu = MainApp.instance.state;
        // The shared menu state is changed in place, so the fragment code stays 23 for anything
        // that reads it afterward.
        menu.fragmentCode = 23;
        MainActivity mainActivity = this.activity;
        mainActivity.showMenuPage(menu, false, false);
        mainActivity.slidingMenu.setSlidingEnabled(true);
    }
}
