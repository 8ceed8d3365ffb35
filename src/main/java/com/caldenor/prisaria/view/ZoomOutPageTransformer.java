package com.caldenor.prisaria.view;

import android.view.View;

import androidx.annotation.NonNull;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages shrink to 85% and fade to 50% alpha as they move a full page away from centre.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer
{

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        // Off-screen pages only get alpha 0. Their scale and translation keep whatever was last
        // set.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Example: height 2000, width 1000, scale 0.85 gives a vertical margin of 150, a
            // horizontal margin of 75 and a translation of 75 - 150/2 = 0.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            // Pages left of centre are pushed right and pages to the right are pushed left, so
            // shrunk pages stay close to the centre page.
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }
            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            // Scale only changes while |position| < 0.15. Past that it is clamped to 0.85.
            view.setScaleY(scaleFactor);
            // Fade the page relative to its size.
            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);

        }
    }

}
