package com.caldenor.prisaria;

import android.view.View;

import app.licenses.CompositeHandler;

/**
 * Puts the detail screen into its busy state. isOpeningBook is set first, then all three read
 * buttons stop taking clicks and the processing label shows.
 */
public final class BookDetailBusyRunnable implements Runnable {

    public final CompositeHandler holder;

    public BookDetailBusyRunnable(CompositeHandler holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        BookDetailActivity activity = (BookDetailActivity) holder.target;
        activity.isOpeningBook = true;
        activity.readNowButton.setClickable(false);
        activity.readOnLibraryButton.setClickable(false);
        activity.readOnUserLibraryButton.setClickable(false);
        activity.progressWheel.setVisibility(View.VISIBLE);
        activity.progressWheel.setText(activity.getString(R.string.Processing));
    }
}
