/*
 * Holds six text views for a detail row; the constructor only passes the item view up, and every
 * field stays null until assigned outside this class.
 */
package app.digest;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DetailViewHolder extends RecyclerView.ViewHolder {
  public TextView countView;
  public TextView priceView;
  public TextView dateView;
  public TextView authorView;
  public TextView ratingView;
  public TextView titleView;

  public DetailViewHolder(View itemView) {
    super(itemView);
  }
}
