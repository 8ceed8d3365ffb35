/*
 * Holds one image view for an image row; the field is null until assigned outside this class.
 */
package app.digest;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
  public ImageView imageView;

  public ImageViewHolder(View itemView) {
    super(itemView);
  }
}
