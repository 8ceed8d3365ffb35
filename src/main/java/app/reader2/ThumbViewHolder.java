/*
 * Caches a thumbnail cell's image, page label and sizing container; all three stay null until
 * ThumbGridAdapter.onCreateViewHolder assigns them.
 */
package app.reader2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ThumbViewHolder extends RecyclerView.ViewHolder {
  public TextView pageText;
  public ImageView thumbImage;
  public RelativeLayout container;

  public ThumbViewHolder(View view) {
    super(view);
  }
}
