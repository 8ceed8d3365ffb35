/*
 * Holds a top and a bottom view for a divider row; both stay null until assigned elsewhere.
 */
package app.digest;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DividerViewHolder extends RecyclerView.ViewHolder {
  public View topView;
  public View bottomView;

  public DividerViewHolder(View itemView) {
    super(itemView);
  }
}
