/*
 * Menu action that sets the shared menu state's fragment code to 6, shows that page on the main
 * screen, then closes the sliding menu to reveal the content.
 */
package com.caldenor.prisaria;

import com.caldenor.prisaria.view.PubuMenuSetting;
import menu.MenuItemView;

public final class MainMenuClickListener5 implements PubuMenuSetting.MenuClick {
  public final MainActivity activity;

  public MainMenuClickListener5(MainActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void click() {
    MenuItemView state = MainApp.instance.state;
    state.fragmentCode = 6;
    this.activity.showMenuPage(state, false, false);
    this.activity.slidingMenu.showContent(true);
  }
}
