/*
 * Menu click that sets the shared MainApp menu state to fragment code 9, shows that page in
 * MainActivity and slides the menu back to the content, without any login check.
 */
package com.caldenor.prisaria;

import com.caldenor.prisaria.view.PubuMenuSetting;
import menu.MenuItemView;

public final class MainMenuRefreshClick implements PubuMenuSetting.MenuClick {
    public final MainActivity activity;

    public MainMenuRefreshClick(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // com.caldenor.prisaria.view.PubuMenuSetting.MenuClick
    public final void click() {
        MenuItemView menuItemView = MainApp.instance.state;
        menuItemView.fragmentCode = 9;
        this.activity.showMenuPage(menuItemView, false, false);
        this.activity.slidingMenu.showContent(true);
    }
}
