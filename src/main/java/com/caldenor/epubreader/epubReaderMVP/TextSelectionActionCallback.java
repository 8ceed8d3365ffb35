/*
 * Action-mode callback for text selection in the reader webview. It fills the menu from the
 * epubreader_cab resource. When the webview is attached and has an action menu window, it asks the
 * webview for the selection position through an EpubActionCallback in mode 0.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.view.Menu;
import android.view.MenuItem;

import com.caldenor.library.R;

public final class TextSelectionActionCallback implements android.view.ActionMode.Callback {
    public final NAEpubWebview webview;

    public TextSelectionActionCallback(NAEpubWebview readerWebview) {
        this.webview = readerWebview;
    }

    @Override
    public final boolean onActionItemClicked(
            android.view.ActionMode mode, MenuItem item) {
        // Returning false reports the click as not handled here.
        return false;
    }

    @Override
    public final boolean onCreateActionMode(
            android.view.ActionMode actionMode, Menu menu) {
        // Inflation is skipped if the action mode or its inflater is null, leaving the menu empty.
        if (actionMode != null) {
            android.view.MenuInflater inflater = actionMode.getMenuInflater();
            if (inflater != null) {
                inflater.inflate(R.menu.epubreader_cab, menu);
            }
        }

        NAEpubWebview webview = this.webview;
        // The selection-position request is made only while the webview is on screen and its
        // action menu window exists.
        if (webview.isAttachedToWindow()) {
            if (webview.actionMenuWindow != null) {
                webview.getSelectedTextPosition(new EpubActionCallback(webview, 0));
            }
        }

        // Returning true lets the action mode start; false would cancel it.
        return true;
    }

    @Override
    public final void onDestroyActionMode(
            android.view.ActionMode actionMode) {
    }

    @Override
    public final boolean onPrepareActionMode(
            android.view.ActionMode actionMode, Menu menu) {
        return true;
    }
}
