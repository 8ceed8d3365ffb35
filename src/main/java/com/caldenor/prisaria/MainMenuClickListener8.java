/*
 * Menu-click handler that sets the fragment code on the app-wide MainApp menu state to 24 and asks
 * MainActivity to show that page. It then closes the sliding menu with animation so the content is
 * visible. The state object is shared, so the new code stays set after this call.
 */
package com.caldenor.prisaria;

import com.caldenor.prisaria.view.PubuMenuSetting;

import menu.MenuItemView;

public final class MainMenuClickListener8 implements PubuMenuSetting.MenuClick {
    public final MainActivity mainActivity;

    public MainMenuClickListener8(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override // com.caldenor.prisaria.view.PubuMenuSetting.MenuClick
    public final void click() {
        MainApp mainApp = MainApp.instance;
        MenuItemView menuItemView = mainApp.state;
        menuItemView.fragmentCode = 24;
        MainActivity activity = this.mainActivity;
        activity.showMenuPage(menuItemView, false, false);
        activity.slidingMenu.showContent(true);
    }
}
