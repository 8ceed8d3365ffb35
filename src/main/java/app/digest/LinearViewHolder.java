/*
 * RecyclerView view holder for an item view; the constructor leaves its container field unset.
 */
package app.digest;

import android.view.View;
import android.widget.LinearLayout;

public final class LinearViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public LinearLayout container;

    public LinearViewHolder(View view) {
        super(view);
    }
}
