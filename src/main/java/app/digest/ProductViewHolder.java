/*
 * Holds a container, title and subtitle, an image, and count and price text views for a product
 * row; all are null until assigned outside this class.
 */
package app.digest;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ProductViewHolder extends RecyclerView.ViewHolder {
  public LinearLayout container;
  public TextView titleView;
  public TextView subtitleView;
  public ImageView imageView;
  public TextView countView;
  public TextView priceView;

  public ProductViewHolder(View itemView) {
    super(itemView);
  }
}
