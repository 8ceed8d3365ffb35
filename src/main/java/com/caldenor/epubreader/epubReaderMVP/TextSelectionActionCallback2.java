/*
 * Callback2 variant of the text-selection action-mode callback, which also supports floating
 * action modes. It inflates the epubreader_cab menu. When the webview is attached and has an
 * action menu window, it requests the selection position through an EpubActionCallback in mode 1.
 * onGetContentRect is overridden with an empty body.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.graphics.Rect;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.caldenor.library.R;

public final class TextSelectionActionCallback2 extends android.view.ActionMode.Callback2 {
    public final NAEpubWebview webview;

    public TextSelectionActionCallback2(NAEpubWebview readerWebview) {
        super();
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
        if (actionMode != null) {
            android.view.MenuInflater inflater = actionMode.getMenuInflater();
            if (inflater != null) {
                inflater.inflate(R.menu.epubreader_cab, menu);
            }
        }

        NAEpubWebview webview = this.webview;
        // The request is made only while the webview is attached and its action menu window is
        // set.
        if (webview.isAttachedToWindow()) {
            if (webview.actionMenuWindow != null) {
                webview.getSelectedTextPosition(new EpubActionCallback(webview, 1));
            }
        }

        // Returning true lets the action mode start.
        return true;
    }

    @Override
    public final void onDestroyActionMode(
            android.view.ActionMode actionMode) {
    }

    /**
     * The empty body leaves the rect as passed in, instead of the default, which sets it to the
     * whole view's bounds.
     */
    @Override
    public final void onGetContentRect(
            android.view.ActionMode actionMode, View targetView, Rect targetRect) {
    }

    @Override
    public final boolean onPrepareActionMode(
            android.view.ActionMode actionMode, Menu menu) {
        return true;
    }
}
