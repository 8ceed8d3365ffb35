/*
 * Holds the seek bar, cover image and title views of one progress row in a RecyclerView; the
 * fields start null and must be assigned before binding.
 */
package app.digest;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SeekBarViewHolder extends RecyclerView.ViewHolder {
    public SeekBar progressBar;
    public ImageView coverImage;
    public TextView titleView;

    public SeekBarViewHolder(View view) {
        super(view);
    }
}
