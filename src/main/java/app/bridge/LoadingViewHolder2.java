/*
 * Wraps an item view in a RecyclerView holder without binding anything to it.
 */
package app.bridge;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LoadingViewHolder2 extends RecyclerView.ViewHolder {
    public LoadingViewHolder2(View itemView) {
        super(itemView);
    }
}
