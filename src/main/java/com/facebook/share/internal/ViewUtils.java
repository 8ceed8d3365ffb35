package com.facebook.share.internal;

import android.view.View;

/**
 * Shows or hides a view: VISIBLE when true, GONE when false. A null view is left alone.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setViewVisible(View view, boolean visible) {
        setVisible(view, visible);
    }

    /** Shows the empty-state view while the list is empty. */
    public static void setEmptyState(View emptyView, boolean empty) {
        setVisible(emptyView, empty);
    }
}
