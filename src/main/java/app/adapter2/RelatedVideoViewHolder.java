/*
 * Caches the views of one related-video card, including two plain views that RelatedVideoAdapter
 * shows or hides by video type. The adapter fills every field right after inflation.
 */
package app.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RelatedVideoViewHolder extends RecyclerView.ViewHolder {

    public ImageView coverView;

    public TextView nameView;

    public TextView authorView;

    public TextView paperPriceView;

    public TextView priceView;

    public View albumView;

    public View secondView;

    public RelatedVideoViewHolder(View itemView) {
        super(itemView);
    }
}
