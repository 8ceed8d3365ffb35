/*
 * Holder for a section row; its top, middle and bottom containers are not looked up here and stay
 * null until assigned.
 */
package app.bridge;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class SectionViewHolder extends RecyclerView.ViewHolder {

  public LinearLayout topContainer;
  public LinearLayout middleContainer;
  public LinearLayout bottomContainer;

  public SectionViewHolder(View itemView) {
    super(itemView);
  }
}
