/*
 * Row holder for highlight items; its three views stay null until
 * NoteRecyclerAdapter.onCreateViewHolder fills them for view type 1.
 */
package bookmark;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class HighlightViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView titleView;
    public TextView chapterView;

    public HighlightViewHolder(View view) {
        super(view);
    }
}
