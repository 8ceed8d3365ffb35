/*
 * Holds one tab row view for a RecyclerView; container and scrollView start null and are assigned
 * by the code that binds the row.
 */
package app.digest2;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class TabViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public HorizontalScrollView scrollView;

    public TabViewHolder(View view) {
        super(view);
    }
}
