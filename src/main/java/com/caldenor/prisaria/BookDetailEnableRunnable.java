package com.caldenor.prisaria;

import android.view.View;

import app.licenses.CompositeHandler;

/**
 * Reverses BookDetailBusyRunnable. The three read buttons become clickable and show the read-now
 * label again, and the progress wheel leaves the layout.
 */
public final class BookDetailEnableRunnable implements Runnable {

    public final CompositeHandler host;

    public BookDetailEnableRunnable(CompositeHandler host) {
        this.host = host;
    }

    @Override
    public final void run() {
        BookDetailActivity activity = (BookDetailActivity) host.target;
        activity.readNowButton.setClickable(true);
        activity.readOnLibraryButton.setClickable(true);
        activity.readOnUserLibraryButton.setClickable(true);
        activity.readNowButton.setText(activity.getResources().getString(R.string.BBReadNow));
        activity.readOnLibraryButton.setText(activity.getResources().getString(R.string.BBReadNow));
        activity.readOnUserLibraryButton.setText(activity.getResources().getString(R.string.BBReadNow));
        activity.progressWheel.setVisibility(View.GONE);
        // The flag is cleared only after every view has been restored.
        activity.isOpeningBook = false;
    }
}
