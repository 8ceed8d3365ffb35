/*
 * Extends PopupWindow only to carry a public anchorMode value with the window; construction passes
 * straight through.
 */
package com.caldenor.view;

import android.view.View;
import android.widget.PopupWindow;

public final class CustomPopupWindow extends PopupWindow {
    public int anchorMode;

    public CustomPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
