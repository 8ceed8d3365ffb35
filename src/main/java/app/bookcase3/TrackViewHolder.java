/*
 * Holder for one track row. Its ten public view fields stay null after construction;
 * TrackListAdapter.onCreateViewHolder fills them by setting rootView to the itemView and looking
 * up the rest from it.
 */
package app.bookcase3;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TrackViewHolder
extends RecyclerView.ViewHolder {
    public View rootView;
    public ImageView coverImage;
    public TextView bookstoreName;
    public TextView titleText;
    public TextView publishDateText;
    public RelativeLayout trackLayout;
    public ImageView trackIcon;
    public TextView trackLabel;
    public View centerLine;
    public ImageView newBookBadge;

    public TrackViewHolder(View view) {
        super(view);
    }
}
