/*
 * Holds the icon, title and page views of a nested table-of-contents row, which TocAdapter creates
 * for any view type other than 0.
 */
package app.reader2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SubTocViewHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;

    public TextView subTitleView;

    public TextView pageView;

    public SubTocViewHolder(View itemView) {
        super(itemView);
    }
}
