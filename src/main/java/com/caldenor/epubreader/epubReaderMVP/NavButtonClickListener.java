/*
 * Click listener that forwards the six action-menu views it was built with, plus the clicked view,
 * to one of two static NAEpubWebview setup methods chosen by kind.
 */
package com.caldenor.epubreader.epubReaderMVP;

public final class NavButtonClickListener implements android.view.View.OnClickListener {

    /**
     * Selects the handler: 0 goes to onSetupActionMenuViews, and every other value, including
     * negatives, goes to setupActionMenu2.
     */
    public final int kind;
    public final android.widget.ImageView iconLeft;
    public final android.widget.ImageView iconRight;
    public final android.widget.TextView labelTop;
    public final android.widget.TextView labelBottom;
    public final android.widget.TextView labelFirst;
    public final android.widget.TextView labelSecond;

    public NavButtonClickListener(
            android.widget.ImageView iconLeft,
            android.widget.ImageView iconRight,
            android.widget.TextView labelTop,
            android.widget.TextView labelBottom,
            android.widget.TextView labelFirst,
            android.widget.TextView labelSecond,
            int kind) {
        this.kind = kind;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.labelTop = labelTop;
        this.labelBottom = labelBottom;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
    }

    @Override
    public void onClick(android.view.View v) {
        // The views are held by reference and passed on every click, so the handler works on the
        // live views and not on a snapshot taken at construction.
        switch (kind) {
            case 0:
                NAEpubWebview.onSetupActionMenuViews(
                        iconLeft, iconRight,
                        labelTop, labelBottom,
                        labelFirst, labelSecond,
                        v);
                break;
            default:
                NAEpubWebview.setupActionMenu2(
                        iconLeft, iconRight,
                        labelTop, labelBottom,
                        labelFirst, labelSecond,
                        v);
                break;
        }
    }
}
