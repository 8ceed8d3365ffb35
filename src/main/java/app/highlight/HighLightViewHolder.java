/*
 * Caches the five subviews of one highlight row; the constructor sets only the item view, and
 * HighLightAdapter's onCreateViewHolder fills the other fields right after construction.
 */
package app.highlight;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class HighLightViewHolder extends RecyclerView.ViewHolder {
   public TextView contentView;
   public TextView indexView;
   public TextView likeCountView;
   public ImageView likeIcon;
   public ConstraintLayout likeLayout;

   public HighLightViewHolder(View view) {
      super(view);
   }
}
