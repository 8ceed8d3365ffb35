/*
 * Holds the views of one article card row for a RecyclerView. The constructor only passes the item
 * view to the superclass, so every field starts null until something assigns it.
 */
package app.digest;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ArticleCardViewHolder extends RecyclerView.ViewHolder {
  public GridLayout gridLayout;
  public View divider;
  public RelativeLayout rightLayout;
  public RelativeLayout leftLayout;
  public TextView titleView;
  public TextView subtitleView;
  public TextView priceView;
  public ImageView coverImage;

  public ArticleCardViewHolder(View itemView) {
    super(itemView);
  }
}
