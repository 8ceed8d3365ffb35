/*
 * Three toolbar callbacks: font settings click, settings click, and bar visibility.
 */
package com.caldenor.view;

public interface ToolbarCallbacks {
    void onFontSettingClick();

    void setBarVisible(boolean visible);

    void onSettingClick();
}
