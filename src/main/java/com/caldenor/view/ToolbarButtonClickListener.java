/*
 * Routes toolbar clicks by view id: the font button goes to the toolListener, the settings button
 * either shows the toolbar's own popup when readerType is 1 or calls the listener's settings
 * callback, and any other view dismisses the settings popup.
 */
package com.caldenor.view;

import android.view.View;

import com.caldenor.library.R;

public final class ToolbarButtonClickListener implements View.OnClickListener {
    public final ReaderBottomToolbar toolbar;

    public ToolbarButtonClickListener(ReaderBottomToolbar readerBottomToolbar) {
        this.toolbar = readerBottomToolbar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Without a toolListener, font clicks do nothing.
        if (view.getId() == R.id.ib_reader_aa) {
            ToolbarCallbacks toolbarCallbacks = this.toolbar.toolListener;
            if (toolbarCallbacks != null) {
                toolbarCallbacks.onFontSettingClick();
                return;
            }
            return;
        }
        if (view.getId() == R.id.ib_reader_setting) {
            if (this.toolbar.readerType == 1) {
                ReaderBottomToolbar.showSettingPopup(this.toolbar);
            } else {
                ToolbarCallbacks toolbarCallbacks2 = this.toolbar.toolListener;
                if (toolbarCallbacks2 != null) {
                    toolbarCallbacks2.onSettingClick();
                }
            }
            return;
        }
        // Any id other than the two buttons above closes the settings popup, passing the current
        // readerType.
        ReaderBottomToolbar readerBottomToolbar = this.toolbar;
        readerBottomToolbar.dismissPopup(readerBottomToolbar.settingPopup, readerBottomToolbar.readerType);
    }
}
