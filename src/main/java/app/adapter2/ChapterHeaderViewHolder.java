/*
 * Caches a chapter header row's title text and its open/closed arrow image, which ChapterAdapter
 * assigns right after inflating the row.
 */
package app.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ChapterHeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public ImageView arrowView;

    public ChapterHeaderViewHolder(View itemView) {
        super(itemView);
    }
}
