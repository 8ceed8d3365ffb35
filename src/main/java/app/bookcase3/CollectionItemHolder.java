/*
 * Caches one collection row's child views. The fields stay null until
 * CollectionAdapter.onCreateViewHolder assigns them after construction, and onBindViewHolder reads
 * them on every bind.
 */
package app.bookcase3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CollectionItemHolder extends RecyclerView.ViewHolder {
    public View centerLineView;
    public ImageView coverImage;
    public View collectionView;
    public TextView originalPriceText;
    public TextView priceText;
    public TextView publisherText;
    public TextView titleText;

    public CollectionItemHolder(View itemView) {
        super(itemView);
    }
}
