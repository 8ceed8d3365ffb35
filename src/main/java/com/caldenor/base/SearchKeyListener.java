/*
 * Key listener shared by the toolbar search box and a password unlock fragment, with owner and
 * extra cast per mode. Modes 0 and 1 act on release of Enter or Search and ignore an empty search
 * box; other modes act on key press. Only two paths report the key as consumed: mode 1 after a
 * non-empty submit, and other modes on any non-press action. Every remaining path returns false,
 * so the system still handles the key.
 */
package com.caldenor.base;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.bookcase3.PasswordUnlockFragment;
import util.LifecycleHelper;
import com.caldenor.prisaria.SearchActivity;

// mode 0: press enter from the toolbar search box, searches in SearchActivity
// mode 1: press enter from the toolbar search box, passes the keyword to a SearchListener
// other modes: PasswordUnlockFragment key handling
public final class SearchKeyListener implements View.OnKeyListener {
    public final Object owner;
    public final Object extra;
    public final int mode;

    /**
     * owner and extra depend on the mode: the toolbar and a LifecycleHelper (0), the toolbar
     * and a SearchListener (1), or a PasswordUnlockFragment and its EditText (others).
     */
    public SearchKeyListener(int mode, Object owner, Object extra) {
        this.mode = mode;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // This value is never changed, so every path that breaks out of the switch returns false.
        boolean handler2 = false;

        switch (mode) {
            case 0:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch(keyCode) {
                        // 84 and 66 are KeyEvent.KEYCODE_SEARCH and KEYCODE_ENTER.
                        case 84: case 66:
                            BaseGlobalToolBar toolBar = (BaseGlobalToolBar) this.owner;
                            if(toolBar.editSearchKeyword.getText().length() > 0) {
                                String keyword = toolBar.editSearchKeyword.getText().toString();
                                // extra is a LifecycleHelper whose target is cast to
                                // SearchActivity. Any other target type throws ClassCastException.
                                SearchActivity searchActivity = (SearchActivity) ((LifecycleHelper) extra).target;
                                searchActivity.keyword = keyword;
                                // A bookListType of 20 is turned into 2 before the search starts;
                                // other types pass through unchanged.
                                if (searchActivity.bookListType == 20) {
                                    searchActivity.bookListType = 2;
                                }
                                // The log call receives the type after any 20-to-2 rewrite;
                                // performSearch(false) then runs with the stored keyword.
                                SearchActivity.logSearchEvent(searchActivity, searchActivity.bookListType, keyword);
                                searchActivity.performSearch(false);
                            }
                            break;
                    }
                }
                break;
            case 1:
                // Anything but the release of Enter or Search leaves mode 1 without action.
                if (event.getAction() != KeyEvent.ACTION_UP || (keyCode != 84 && keyCode != 66)) {
                    break;
                }
                else {
                    BaseGlobalToolBar toolBar2 = ((BaseGlobalToolBar)this.owner);
                    if(toolBar2.editSearchKeyword.getText().length() > 0) {
                        String keyword2 = toolBar2.editSearchKeyword.getText().toString();
                        ((SearchListener)this.extra).onSubmit(keyword2);
                        // The keyboard is hidden only after the listener has received the keyword.
                        Context context = toolBar2.getContext();
                        
                        if(v != null && context != null) {
                            ((InputMethodManager)context.getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        // Returning true consumes the key, so the Enter does not also reach the
                        // EditText.
                        return true;
                    }
                    
                    // An empty box still hides the keyboard, but the method then returns false.
                    Context context2 = toolBar2.getContext();
                    if(v != null && context2 != null) {
                        ((InputMethodManager)context2.getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                break;
            default:
                int action = event.getAction();
                // Releases and other actions are consumed without work, so each key acts once, on
                // press.
                if (action != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                else {
                    PasswordUnlockFragment fragment = (PasswordUnlockFragment) this.owner;
                    // 66 is Enter, which verifies the typed password. 4 is Back, which dismisses
                    // the fragment's dialog.
                    if (keyCode == 66) {
                        PasswordUnlockFragment.verifyPassword(fragment, (EditText) this.extra);
                    }
                    if (keyCode == 4) {
                        fragment.dialog.dismiss();
                    }
                }
                return false;
        }
        return handler2;
    }
}
