/*
 * Expands or collapses the book description when clicked, using the gradient overlay's visibility
 * as the current state and swapping the description height, the overlay and the toggle icon
 * together.
 */
package com.caldenor.prisaria;

import android.view.View;
import android.widget.LinearLayout;

public final class BookDetailExpandClickListener implements View.OnClickListener {
    public final BookDetailActivity activity;

    public BookDetailExpandClickListener(BookDetailActivity bookDetailActivity) {
        this.activity = bookDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        BookDetailActivity activity = this.activity;
        // Toggles the extra content and resizes the container in dp
        if (activity.descGradientImage.getVisibility() == 0) {
            activity.descWebView.setLayoutParams(new LinearLayout.LayoutParams(activity.descWebView.getWidth(),
                    (int) ((activity.scaledFontSize + 44.0F) * activity.getResources().getDisplayMetrics().density)));
            activity.descGradientImage.setVisibility(View.GONE);
            activity.showDescImage.setImageResource(R.drawable.icon_more_close);
        } else {
            // Collapsed height is a fixed 250 dp, for example 500 px at density 2.
            activity.descWebView.setLayoutParams(new LinearLayout.LayoutParams(activity.descWebView.getWidth(),
                    (int) (activity.getResources().getDisplayMetrics().density * 250.0F)));
            activity.descGradientImage.setVisibility(View.VISIBLE);
            activity.showDescImage.setImageResource(R.drawable.icon_more);
        }
    }
}
