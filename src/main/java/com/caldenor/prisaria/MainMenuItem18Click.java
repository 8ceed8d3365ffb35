/*
 * Handles a menu item by writing page code 18 into the app-wide state, showing that page with both
 * flags false and re-enabling the sliding menu.
 */
package com.caldenor.prisaria;

import com.caldenor.prisaria.view.PubuMenuSetting;

public final class MainMenuItem18Click implements PubuMenuSetting.MenuClick {
    public final MainActivity activity;

    public MainMenuItem18Click(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void click() {
        MainApp.instance.state.fragmentCode = 18;
        activity.showMenuPage(MainApp.instance.state, false, false);
        activity.slidingMenu.setEnabled(true);
    }
}
