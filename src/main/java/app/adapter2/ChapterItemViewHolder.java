/*
 * Caches a chapter row's title and time views, which ChapterAdapter sets at creation and
 * bindTimeText recolours and updates.
 */
package app.adapter2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ChapterItemViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public TextView timeView;

    public ChapterItemViewHolder(View itemView) {
        super(itemView);
    }
}
