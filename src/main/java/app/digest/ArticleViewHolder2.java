/*
 * Holds four row views for an article item, but the constructor assigns none of them, so each
 * stays null until it is set.
 */
package app.digest;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ArticleViewHolder2 extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public TextView subtitle;

    public ImageView icon;

    public TextView title;

    public RelativeLayout layout;

    public ArticleViewHolder2(View itemView) {
        super(itemView);
    }
}
