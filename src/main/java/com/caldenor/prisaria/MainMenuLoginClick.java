/*
 * Menu click that checks the login state. For a logged-in user it sets the shared MainApp menu
 * state to fragment code 11, shows that page and slides the menu back to the content. Otherwise it
 * starts LoginActivity for a result, with request code 200.
 */
package com.caldenor.prisaria;

import com.caldenor.prisaria.view.PubuMenuSetting;
import app.account2.LoginManager;
import menu.MenuItemView;

public final class MainMenuLoginClick implements PubuMenuSetting.MenuClick {
    public final MainActivity activity;

    public MainMenuLoginClick(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // com.caldenor.prisaria.view.PubuMenuSetting.MenuClick
    public final void click() {
        if (LoginManager.getInstance().isLoggedIn(this.activity.context)) {
            MenuItemView menuItemView = MainApp.instance.state;
            // This writes to the app-wide state object, so later readers of MainApp.instance.state
            // see code 11.
            menuItemView.fragmentCode = 11;
            this.activity.showMenuPage(menuItemView, false, false);
            this.activity.slidingMenu.showContent(true);
            return;
        }
        int loginDefaultZero = LoginActivity.loginDefaultZero;
        this.activity.launchActivityForResult(200, LoginActivity.class);
    }
}
