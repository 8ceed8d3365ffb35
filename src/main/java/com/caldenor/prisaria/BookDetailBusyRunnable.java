package com.caldenor.prisaria;

import android.view.View;

import detail.BookDetailCallback;

/**
 * Puts the detail screen into its busy state. isProcessing is set first, then all three read
 * buttons stop taking clicks and the processing label shows.
 */
public final class BookDetailBusyRunnable implements Runnable {

    public final BookDetailCallback holder;

    public BookDetailBusyRunnable(BookDetailCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        BookDetailActivity activity = (BookDetailActivity) holder.target;
        activity.isProcessing = true;
        activity.readButton.setClickable(false);
        activity.readButtonBottom.setClickable(false);
        activity.readButtonFloating.setClickable(false);
        activity.processingText.setVisibility(View.VISIBLE);
        activity.processingText.setText(activity.getString(R.string.Processing));
    }
}
