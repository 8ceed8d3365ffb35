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
        if (activity.expandedContent.getVisibility() == 0) {
            // Collapsed height is descriptionHeightDp plus 44 dp, in pixels. For example, 100 dp
            // at density 2.0 gives 288 px.
            activity.descriptionContainer.setLayoutParams(new LinearLayout.LayoutParams(activity.descriptionContainer.getWidth(),
                    (int) ((activity.descriptionHeightDp + 44.0F) * activity.getResources().getDisplayMetrics().density)));
            activity.expandedContent.setVisibility(8);
            activity.imgMore.setImageResource(R.drawable.icon_more_close);
        } else {
            // Expanded height is a fixed 250 dp, for example 750 px at density 3.0. The width
            // keeps its current pixel value.
            activity.descriptionContainer.setLayoutParams(new LinearLayout.LayoutParams(activity.descriptionContainer.getWidth(),
                    (int) (activity.getResources().getDisplayMetrics().density * 250.0F)));
            activity.expandedContent.setVisibility(0);
            activity.imgMore.setImageResource(R.drawable.icon_more);
        }
    }
}
