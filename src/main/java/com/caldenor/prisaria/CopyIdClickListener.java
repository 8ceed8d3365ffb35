/*
 * Copies the loaded book's SKU number to the clipboard when its view in BookDetailActivity is
 * clicked, then confirms with a short toast.
 */
package com.caldenor.prisaria;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

public final class CopyIdClickListener implements View.OnClickListener {
    public final BookDetailActivity activity;

    public CopyIdClickListener(BookDetailActivity bookDetailActivity) {
        this.activity = bookDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        BookDetailActivity bookDetailActivity = activity;
        // Before bookDetail is loaded the click does nothing; the clip is labelled bookstoreId and
        // holds getSkuNo().
        if (bookDetailActivity.bookDetail != null) {
            ((ClipboardManager) bookDetailActivity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("bookstoreId", bookDetailActivity.bookDetail.getSkuNo()));
            Toast.makeText(bookDetailActivity.activity, bookDetailActivity.getResources().getString(R.string.copied), Toast.LENGTH_SHORT).show();
        }
    }
}
