/*
 * Restores the preview button on a BookDetailActivity reached through the DelegateAdapter's
 * delegate. It makes the button clickable again, sets its text to the preview string and hides the
 * progress wheel. It changes views, so it has to run on the main thread.
 */
package com.caldenor.prisaria;

import app.share.DelegateAdapter;
import android.view.View;

public final class PreviewButtonUpdater implements Runnable {
    public final DelegateAdapter delegate;

    public PreviewButtonUpdater(DelegateAdapter delegate) {
        this.delegate = delegate;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DelegateAdapter delegate = this.delegate;
        ((BookDetailActivity) delegate.delegate).readBeforePayButton.setClickable(true);
        BookDetailActivity bookDetailActivity2 = (BookDetailActivity) delegate.delegate;
        bookDetailActivity2.readBeforePayButton.setText(bookDetailActivity2.getResources().getString(R.string.preview));
        BookDetailActivity bookDetailActivity3 = (BookDetailActivity) delegate.delegate;
        bookDetailActivity3.progressWheel.setVisibility(View.GONE);
    }
}
