/*
 * Placeholder row holder; RecommendAdapter fills containerLayout after construction and animates
 * its children while attached.
 */
package app.bridge;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class LoadingViewHolder extends RecyclerView.ViewHolder {

  public LinearLayout containerLayout;

  public LoadingViewHolder(View itemView) {
    super(itemView);
  }
}
