package com.caldenor.prisaria;

import android.view.View;

import detail.BookDetailCallback;

/**
 * Reverses BookDetailBusyRunnable. The three read buttons become clickable and show the read-now
 * label again, and the processing label leaves the layout.
 */
public final class BookDetailEnableRunnable implements Runnable {

    public final BookDetailCallback host;

    public BookDetailEnableRunnable(BookDetailCallback host) {
        this.host = host;
    }

    @Override
    public final void run() {
        BookDetailActivity activity = (BookDetailActivity) host.target;
        activity.readButton.setClickable(true);
        activity.readButtonBottom.setClickable(true);
        activity.readButtonFloating.setClickable(true);
        activity.readButton.setText(activity.getResources().getString(R.string.BBReadNow));
        activity.readButtonBottom.setText(activity.getResources().getString(R.string.BBReadNow));
        activity.readButtonFloating.setText(activity.getResources().getString(R.string.BBReadNow));
        activity.processingText.setVisibility(View.GONE);
        // The flag is cleared only after every view has been restored.
        activity.isProcessing = false;
    }
}
