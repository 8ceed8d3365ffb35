/*
 * Holder whose whole item view is the container, so the item view must be a LinearLayout or
 * construction throws ClassCastException.
 */
package app.ui.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class LayoutViewHolder extends RecyclerView.ViewHolder {

    public final LinearLayout container;

    public LayoutViewHolder(View itemView){
        super(itemView);

        container = (LinearLayout)itemView;
    }
}
