/*
 * Holds one title TextView for a RecyclerView row; the field stays null until assigned after
 * construction.
 */
package app.digest;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleViewHolder4 extends RecyclerView.ViewHolder {
  public TextView titleView;

  public TitleViewHolder4(View itemView) {
    super(itemView);
  }
}
