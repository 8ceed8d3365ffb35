/*
 * Holds the thumbnail, title, content and page-number views of one note row;
 * NoteAdapter.onCreateViewHolder looks them up and assigns them.
 */
package app.reader2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class NoteViewHolder extends RecyclerView.ViewHolder {
    public ImageView pageImage;

    public TextView titleView;

    public TextView contentView;

    public TextView pageNumView;

    public NoteViewHolder(View itemView) { super(itemView); }
}
