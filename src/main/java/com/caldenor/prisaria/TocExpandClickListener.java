/*
 * Toggles a book's table of contents between a 10-line preview under a gradient and the full text,
 * using the gradient's visibility as the open or closed state.
 */
package com.caldenor.prisaria;

import android.view.View;

public final class TocExpandClickListener implements View.OnClickListener {
    public final BookDetailActivity activity;

    public TocExpandClickListener(BookDetailActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        BookDetailActivity bookDetailActivity = this.activity;
        // A visible gradient means collapsed, so this click expands; either way the text is reset
        // from bookDetail, trimmed and with carriage returns removed.
        if (this.activity.tocGradientImage.getVisibility() == View.VISIBLE) {
            bookDetailActivity.tocText.setText(this.activity.bookDetail.getToc().trim().replace("\r", ""));
            bookDetailActivity.tocText.setMaxLines(Integer.MAX_VALUE);
            bookDetailActivity.tocGradientImage.setVisibility(View.GONE);
            bookDetailActivity.showTocImage.setImageResource(com.caldenor.prisaria.R.drawable.icon_more_close);
        } else {
            bookDetailActivity.tocText.setText(this.activity.bookDetail.getToc().trim().replace("\r", ""));
            bookDetailActivity.tocText.setMaxLines(10);
            bookDetailActivity.tocGradientImage.setVisibility(View.VISIBLE);
            bookDetailActivity.showTocImage.setImageResource(R.drawable.icon_more);
        }

    }
}
