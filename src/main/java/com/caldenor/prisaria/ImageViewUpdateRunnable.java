/*
 * Runs one of two image updates on a given ImageView, chosen by an action number. Action 0 marks
 * the item as collected by setting the favorite icon and the tag "is_collected_tag". Any other
 * value hides the view.
 */
package com.caldenor.prisaria;

import android.widget.ImageView;
import android.view.View;

import com.caldenor.epubreader.epubReaderMVP.EPubReaderActivity;

public final class ImageViewUpdateRunnable implements Runnable {

    public final int action;

    public final ImageView imageView;

    public ImageViewUpdateRunnable(ImageView imageView, int i) {
        this.action = i;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        ImageView imageView = this.imageView;
        switch (this.action) {
            case 0: {
                int code = DigestContentActivity.defaultCode;
                imageView.setImageResource(R.drawable.icon_map_favorite);
                // The tag is set along with the icon, so code that reads it can tell the collected
                // state without comparing drawables.
                imageView.setTag("is_collected_tag");
                return;
            }
            default: {
                int value = EPubReaderActivity.defaultValue;
                imageView.setVisibility(View.GONE);
                return;
            }
        }
    }
}
