/*
 * RecyclerView decoration for a grid that splits the horizontal spacing so that every column gives
 * up the same total width. It adds topSpacing above every item except those in the first row, with
 * the column taken from the adapter position modulo spanCount.
 */
package app.danmaku.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int spacing;
    public final int topSpacing;


    public GridSpacingItemDecoration(int spanCount, int topSpacing, int spacing) {
        this.spanCount = spanCount;
        this.topSpacing = topSpacing;
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(rect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        // Column of the item; the horizontal spacing is shared evenly between the columns.
        int i = childAdapterPosition % this.spanCount;
        // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left 0, 10, 20 and right
        // 20, 10, 0. Each column gives up 20, and every gap between neighbours is 30.
        rect.left = (this.spacing * i) / this.spanCount;
        rect.right = this.spacing - (((i + 1) * this.spacing) / this.spanCount);
        // Positions below spanCount form the first row, so rect.top is left as given for them.
        if (childAdapterPosition >= this.spanCount) {
            rect.top = this.topSpacing;
        }
    }
}
