/*
 * Holds the container, cover image and title views of one image-and-text row in a RecyclerView;
 * the fields start null and must be assigned before binding.
 */
package app.digest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ImageTextViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;
    public ImageView coverImage;
    public TextView titleView;

    public ImageTextViewHolder(View view) {
        super(view);
    }
}
