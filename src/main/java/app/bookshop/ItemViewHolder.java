/*
 * Plain RecyclerView holder whose view fields start null and are set by whoever creates it; the
 * constructor looks nothing up. ImageLoadListener reads imageView, shadowImage, rootLayout and
 * badgeImage, so those must be set before a kind 0 or kind 1 load finishes.
 */
package app.bookshop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView authorText;
    public TextView priceText;
    public TextView saleText;
    public TextView countText;
    public ConstraintLayout infoLayout;
    public LinearLayout buyRow;
    public LinearLayout footerRow;

    public ProgressBar loadingProgress;
    public ProgressBar progressBar;
    public ConstraintLayout statusLayout;
    public LinearLayout priceRow;

    public ImageView coverImage;
    public ImageView coverShadow;
    public ImageView shadowImage;

    public ImageView imageView;
    public TextView statusText;
    public TextView oldPriceText;
    public TextView titleText;

    public ConstraintLayout rootLayout;
    public ImageView badgeImage;
    public ConstraintLayout contentLayout;

    public ItemViewHolder(View view) {
        super(view);
    }
}
