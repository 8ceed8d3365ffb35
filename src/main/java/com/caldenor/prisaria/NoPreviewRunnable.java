/*
 * Restores the book detail page after a preview attempt finds no preview. The read-before-pay
 * button becomes clickable again with its preview label, the progress wheel and cache dialog are
 * hidden, and a toast reports that the book has no preview.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.view.View;

import app.share.DelegateAdapter;
import app.support.ToastHelper;

public final class NoPreviewRunnable implements Runnable {
    public final DelegateAdapter holder;

    public NoPreviewRunnable(DelegateAdapter holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        DelegateAdapter holder = this.holder;
        ((BookDetailActivity) holder.delegate).readBeforePayButton.setClickable(true);
        // The holder's delegate must be a BookDetailActivity, and any other type fails here with a
        // ClassCastException.
        BookDetailActivity bookDetailActivity = (BookDetailActivity) holder.delegate;
        bookDetailActivity.readBeforePayButton.setText(bookDetailActivity.getResources().getString(R.string.preview));
        bookDetailActivity.progressWheel.setVisibility(View.GONE);
        bookDetailActivity.bookCacheHelper.dismissDialog();

        Context context = bookDetailActivity.activity;
        ToastHelper.showToast(context, 1, context.getString(R.string.thisbooknopreview));
    }
}
