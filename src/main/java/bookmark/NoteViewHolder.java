/*
 * Row holder for notes; its three views stay null until NoteRecyclerAdapter.onCreateViewHolder
 * fills them for view type 0.
 */
package bookmark;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class NoteViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView titleView;
    public TextView contentView;

    public NoteViewHolder(View view) {
        super(view);
    }
}
