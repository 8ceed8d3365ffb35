/*
 * Handles a menu item by writing page code 16 into the app-wide state, showing that page with both
 * flags false and re-enabling the sliding menu.
 */
package com.caldenor.prisaria;

import com.caldenor.prisaria.view.PubuMenuSetting;

public final class MainMenuItem16Click implements PubuMenuSetting.MenuClick {

    public final MainActivity activity;

    public MainMenuItem16Click(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void click() {
        MainApp.instance.state.fragmentCode = 16;
        activity.showMenuPage(MainApp.instance.state, false, false);
        activity.slidingMenu.setEnabled(true);
    }
}
