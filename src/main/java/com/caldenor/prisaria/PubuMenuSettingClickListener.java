/*
 * Handles a PubuMenuSetting menu click by setting fragmentCode 22 on the app-wide MainApp state
 * and passing that state to MainActivity.showMenuPage.
 */
package com.caldenor.prisaria;

import com.caldenor.prisaria.view.PubuMenuSetting;

import menu.MenuItemView;

public final class PubuMenuSettingClickListener implements PubuMenuSetting.MenuClick {
  public final MainActivity activity;

  public PubuMenuSettingClickListener(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public final void click() {
    MainApp main = MainApp.instance;
    MenuItemView state = main.state;
    // This changes the shared state object itself, not a copy.
    state.fragmentCode = 22;
    this.activity.showMenuPage(state, false, false);
    // The sliding menu closes only after the menu page is shown.
    this.activity.slidingMenu.showContent(true);
  }
}
