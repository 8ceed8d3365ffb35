/*
 * RecyclerView holder with four public view slots: an image, two text views and a progress bar.
 * The constructor leaves them null, so whoever creates the holder must look them up before
 * binding.
 */
package app.bookcase3;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ProgressViewHolder
extends RecyclerView.ViewHolder {
    public ImageView coverImage;
    public TextView titleText;
    public TextView subtitleText;
    public ProgressBar progressBar;

    public ProgressViewHolder(View view) {
        super(view);
    }
}
