/*
 * Holder for the order footer row; descText stays null until OrderFooterAdapter.onCreateViewHolder
 * assigns it.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class OrderFooterViewHolder extends RecyclerView.ViewHolder {
    public TextView descText;

    public OrderFooterViewHolder(View view) {
        super(view);
    }
}
