package com.caldenor.base;

import menu.MenuItemView;

/**
 * Callbacks a screen implements to set up and update its side menu views.
 */
public interface MenuActionCallback {
    /**
     * Every method gets the same holder type, so a screen binds and updates its menu views through
     * it.
     */
    void setMenuTouchListener(MenuViewHolder holder);

    void setOnClickListener(MenuViewHolder holder);

    void findMenuById(MenuViewHolder holder);

    void setMenuStatus(MenuViewHolder holder);

    void setMenuSelectedView(MenuItemView menuItemView, MenuViewHolder holder);

    int getUserPicLogoutIcon();

    int getManuLayoutId();
}
