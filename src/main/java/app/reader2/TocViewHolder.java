/*
 * Holds the title and page-number views of a top-level table-of-contents row, filled by
 * TocAdapter.
 */
package app.reader2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TocViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    public TextView pageView;

    public TocViewHolder(View itemView) { super(itemView); }
}
