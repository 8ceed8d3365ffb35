/*
 * Holds the views of one article row for a RecyclerView; the constructor only passes the row view
 * up, so callers must assign each field before use.
 */
package app.digest;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ArticleViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView, subtitleView, countView;
    public TextView dateView;
    public ImageView coverView;
    public RelativeLayout rowLayout, leftLayout, rightLayout;

    public ArticleViewHolder(final View view) {
        super(view);
    }
}
