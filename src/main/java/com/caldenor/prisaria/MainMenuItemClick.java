/*
 * On a menu click, sets fragmentCode 19 on the shared menu state held by MainApp, shows that page
 * with both flags false, and slides the menu back to the content view.
 */
package com.caldenor.prisaria;

import com.caldenor.prisaria.view.PubuMenuSetting;

import menu.MenuItemView;

public final class MainMenuItemClick implements PubuMenuSetting.MenuClick {

  public final MainActivity activity;

  public MainMenuItemClick(MainActivity mA) {
    this.activity = mA;
  }

@Override
public final void click() {
    MenuItemView menuItemView = MainApp.instance.state;
    menuItemView.fragmentCode = 19;
    this.activity.showMenuPage(menuItemView, false, false);
    this.activity.slidingMenu.showContent(true);
  }
}
