/*
 * Holds an action button, a layout and title and subtitle text views for a list row; all start
 * null until assigned outside this class.
 */
package app.digest;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
  public Button actionButton;
  public RelativeLayout layout;
  public TextView titleView;
  public TextView subtitleView;

  public ItemViewHolder(View itemView) {
    super(itemView);
  }
}
