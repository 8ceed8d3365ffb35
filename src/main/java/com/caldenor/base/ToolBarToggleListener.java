/*
 * Switches the toolbar between editing and normal button states and reports the new state to a
 * Kotlin Function1: TRUE on entering editing, FALSE on leaving.
 */
package com.caldenor.base;

import android.view.View;

import kotlin.jvm.functions.Function1;

// mode 0: editing
// other modes: done
public final class ToolBarToggleListener implements View.OnClickListener {
    public final BaseGlobalToolBar toolBar;
    public final Function1 callback;
    public final int mode;

    public ToolBarToggleListener(BaseGlobalToolBar toolBar, Function1 callback, int mode) {
        this.mode = mode;
        this.toolBar = toolBar;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        switch(mode) {
            case 0:
                // The toolbar helper applies the editing layout before the callback is told TRUE.
                BaseGlobalToolBar.applyDeleteCancelMode(this.toolBar, callback);
                callback.invoke(Boolean.TRUE);
                break;
            default:
                // Cancel is hidden and delete and back are shown before FALSE is sent, the same
                // layout-then-callback order as mode 0.
                toolBar.btnCancel.setVisibility(View.GONE);
                toolBar.btnDelete.setVisibility(View.VISIBLE);
                toolBar.btnBack.setVisibility(View.VISIBLE);
                callback.invoke(Boolean.FALSE);
                break;
        }
    }
}
