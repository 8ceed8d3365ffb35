/*
 * Menu click handler that switches the main screen to the page with fragment code 1, then closes
 * the sliding menu to show that content.
 */
package com.caldenor.prisaria;

import com.caldenor.prisaria.view.PubuMenuSetting;
import menu.MenuItemView;

public final class MainMenuClickListener implements PubuMenuSetting.MenuClick {

    public final MainActivity activity;

    public MainMenuClickListener(MainActivity mainActivity) {

        activity = mainActivity;
    }

    @Override
    public final void click() {
        MenuItemView menuItemView = MainApp.instance.state;
        // The app-wide state object is changed in place, so other readers of
        // MainApp.instance.state see code 1 afterwards.
        menuItemView.fragmentCode = 1;
        MainActivity mainActivity = activity;
        mainActivity.showMenuPage(menuItemView, false, false);

        mainActivity.slidingMenu.showContent(true);
    }
}
