/*
 * Adds equal pixel spacing around RecyclerView items. Only the first item gets spacing on its
 * leading edge, so the gap between neighbours is not doubled. Every variant yields the same
 * offsets; only orientation and spacing matter. Orientation 1 lays out a vertical list, and any
 * other value a horizontal one.
 */
package app.support;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int variant;
    public int spacing;
    public int orientation;

    /**
     * Sets only the variant, so spacing and orientation stay 0 and items get no offsets until the
     * public fields are assigned.
     */
    public SpacingItemDecoration(byte b, int i) {
        this.variant = i;
    }

    /**
     * The one argument sets both orientation and spacing. new SpacingItemDecoration(1) gives a
     * vertical list with 1-pixel gaps. Passing 16 gives 16-pixel gaps laid out horizontally,
     * because orientation is not 1.
     */
    public SpacingItemDecoration(int orientation) {
        this.variant = 1;
        this.orientation = orientation;
        this.spacing = orientation;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        switch (this.variant) {
            case 0:
                // With spacing 8, the first item gets 8 on top and every item 8 on the bottom, so
                // consecutive items sit 8 apart, not 16.
                if (this.orientation == 1) {
                    int i = this.spacing;
                    outRect.left = i;
                    outRect.right = i;
                    outRect.bottom = i;
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = this.spacing;
                        return;
                    } else {
                        outRect.top = 0;
                        return;
                    }
                }
                break;
            default:
                if (this.orientation == 1) {
                    int i2 = this.spacing;
                    outRect.left = i2;
                    outRect.right = i2;
                    outRect.bottom = i2;
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = this.spacing;
                        return;
                    } else {
                        outRect.top = 0;
                        return;
                    }
                } else {
                    int i3 = this.spacing;
                    outRect.right = i3;
                    outRect.top = i3;
                    outRect.bottom = i3;
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.left = this.spacing;
                        return;
                    } else {
                        outRect.left = 0;
                        return;
                    }
                }
        }
        // Reached only by variant 0 with an orientation other than 1, and gives the same
        // horizontal offsets as the default branch.
        int i4 = this.spacing;
        outRect.right = i4;
        outRect.top = i4;
        outRect.bottom = i4;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = this.spacing;
        } else {
            outRect.left = 0;
        }
    }
}
