/*
 * Menu click handler that sets fragmentCode to 2 on the shared MainApp state, asks the main
 * activity to show that menu page, and then slides the sliding menu back to its content.
 */
package com.caldenor.prisaria;

import com.caldenor.prisaria.view.PubuMenuSetting;

import menu.MenuItemView;

public final class MainMenuClickListener2 implements PubuMenuSetting.MenuClick {
    public final MainActivity activity;
    public MainMenuClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void click() {
        MenuItemView state = MainApp.instance.state;
        state.fragmentCode = 2;
        activity.showMenuPage(state, false, false);
        activity.slidingMenu.showContent(true);
    }
}
