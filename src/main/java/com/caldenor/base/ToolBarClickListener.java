/*
 * Click listener for BaseGlobalToolBar controls. It uses the toolbar's context to reach the
 * activity or the input method service, or acts on the search EditText directly, depending on
 * mode.
 */
package com.caldenor.base;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.caldenor.view.slidingmenu.SlidingMenu;

// mode 0: shows the first page of the sliding menu
// mode 1: back press
// mode 2: show keyboard - search bar in BaseGlobalToolBar
// mode 3: clear textview
// other modes: clear search bar in BaseGlobalToolBar and notify its listener
public final class ToolBarClickListener implements View.OnClickListener {
    public final int mode;
    public final BaseGlobalToolBar toolBar;

    public ToolBarClickListener(BaseGlobalToolBar toolBar, int mode) {
        this.mode = mode;
        this.toolBar = toolBar;
    }

    @Override
    public final void onClick(View view) {
        switch(mode) {
            case 0:
                // Nothing happens when the context is not a BaseGlobalActivity or has no sliding
                // menu.
                if (toolBar.getContext() instanceof BaseGlobalActivity) {
                  SlidingMenu menu = ((BaseGlobalActivity)toolBar.getContext()).slidingMenu;
                  if (menu != null) {
                    // Selects page 0 of the menu's pager with smooth scrolling.
                    menu.viewAbove.setCurrentItem(0, true);
                  }
                }
                break;
            case 1:
                // Both branches call onBackPressed, so the context must be an Activity for either
                // cast to succeed.
                if(toolBar.getContext() instanceof FragmentActivity) {
                    ((FragmentActivity) toolBar.getContext()).onBackPressed();
                }
                else {
                    ((Activity) toolBar.getContext()).onBackPressed();
                }
                break;
            case 2:
                // A missing input method service skips the keyboard, but the box is still marked
                // selected.
                InputMethodManager imm = (InputMethodManager) toolBar.getContext().getSystemService("input_method");
                if(imm != null) {
                    // SHOW_FORCED keeps the keyboard open until it is explicitly hidden.
                    imm.showSoftInput(toolBar.editSearchKeyword, InputMethodManager.SHOW_FORCED);
                }
                toolBar.editSearchKeyword.setSelected(true);
                break;
            case 3:
                TextView textView = toolBar.editSearchKeyword;
                // Unlike the default mode, this case checks for a null field and notifies no
                // listener.
                if(textView != null) {
                    (textView).setText("");
                }
                break;
            default:
                toolBar.editSearchKeyword.setText("");
                // The text is cleared before onClear() runs, so the listener sees an empty box.
                toolBar.tocSearchListener.onClear();
                break;
        }
    }
}
