/*
 * On a menu click, sets fragment code 3 on the app-wide MenuItemView in MainApp.instance.state and
 * asks MainActivity to show that menu page. It then slides the sliding menu back to the content
 * with animation.
 */
package com.caldenor.prisaria;

import com.caldenor.prisaria.view.PubuMenuSetting;

import menu.MenuItemView;

public final class MainMenuClickListener4 implements PubuMenuSetting.MenuClick {
    public final MainActivity activity;

    public MainMenuClickListener4(MainActivity activity) {
        this.activity = activity;
    }

    @Override // com.caldenor.prisaria.view.PubuMenuSetting.MenuClick
    public void click() {
        MainActivity activity = this.activity;
        MenuItemView childView = MainApp.instance.state;
        // The state object is shared app-wide, so this code is seen by every other reader of it.
        childView.fragmentCode = 3;
        activity.showMenuPage(childView, false, false);
        activity.slidingMenu.showContent(true);
    }
}
