/*
 * Copies the book's product ID to the clipboard as plain text labelled productId, then shows a
 * short copied toast.
 */
package com.caldenor.prisaria;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

public final class ProductIdCopyListener implements View.OnClickListener {
    public final BookDetailActivity activity;

    public ProductIdCopyListener(BookDetailActivity BookDetailActivity) {
        this.activity = BookDetailActivity;
    }

    @Override
    public final void onClick(View v) {
        BookDetailActivity activity = this.activity;
        // While bookDetail is null, the click does nothing and shows no toast.
        if (activity.bookDetail != null) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("productId",
                    activity.bookDetail.getProductId());
            // Setting the primary clip replaces whatever the clipboard held before.
            clipboard.setPrimaryClip(clip);
            // The toast uses the activity's own activity field as its context, not the
            // BookDetailActivity itself.
            Toast.makeText(activity.activity,
                    activity.getResources().getString(R.string.copied),
                    Toast.LENGTH_SHORT).show();
        }

    }
}
