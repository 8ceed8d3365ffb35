/*
 * Handles a menu click by setting the shared menu state's fragment code to 10, showing that menu
 * page, and sliding the menu aside to reveal the content.
 */
package com.caldenor.prisaria;

import menu.MenuItemView;

import com.caldenor.prisaria.view.PubuMenuSetting;

public final class MainMenuClickListener6 implements PubuMenuSetting.MenuClick {
   public final MainActivity activity;

   public MainMenuClickListener6(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void click() {
      MenuItemView menuState = MainApp.instance.state;
      menuState.fragmentCode = 10;
      MainActivity mainActivity = this.activity;
      mainActivity.showMenuPage(menuState, false, false);
      mainActivity.slidingMenu.showContent(true);
   }
}
