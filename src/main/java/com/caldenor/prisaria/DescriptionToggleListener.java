/*
 * Click handler that flips the book detail screen's physical description between a ten-line
 * preview and the full text. The gradient image's visibility serves as the state flag: visible
 * means collapsed. Each click reads it, expands or collapses, and updates the gradient and arrow
 * icon to match.
 */
package com.caldenor.prisaria;

import android.view.View;

/**
 * Toggles the physical description text between collapsed (10 lines) and
 * expanded (full) states. Adjusts the gradient overlay visibility accordingly.
 */
public final class DescriptionToggleListener implements View.OnClickListener {
    public final BookDetailActivity activity;

    public DescriptionToggleListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Both branches set the same HTML-stripped, trimmed text, so only the line limit, gradient
        // and icon differ between the two states.
        if (activity.physicalDescGradientImage.getVisibility() == View.VISIBLE) {
            activity.physicalDescText.setText(
                BookDetailActivity.stripHtml(activity.bookDetail.getPhysicalDescription().trim())
            );
            activity.physicalDescText.setMaxLines(Integer.MAX_VALUE);
            activity.physicalDescGradientImage.setVisibility(View.GONE);
            activity.showPhysicalDescImage.setImageResource(R.drawable.icon_more_close);
        } else {
            activity.physicalDescText.setText(
                BookDetailActivity.stripHtml(activity.bookDetail.getPhysicalDescription().trim())
            );
            activity.physicalDescText.setMaxLines(10);
            activity.physicalDescGradientImage.setVisibility(View.VISIBLE);
            activity.showPhysicalDescImage.setImageResource(R.drawable.icon_more);
        }
    }
}
