/*
 * Caches a media cell's cover image and title views, assigned by MediaAdapter after inflation and
 * read on each bind.
 */
package app.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MediaViewHolder extends RecyclerView.ViewHolder {

    public ImageView coverView;

    public TextView titleView;

    public MediaViewHolder(View itemView) {
        super(itemView);
    }
}
