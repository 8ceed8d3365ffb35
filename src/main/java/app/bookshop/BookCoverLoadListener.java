/*
 * Glide request listener that resizes a list item's cover views to the intrinsic size of the
 * drawable once it has loaded. The mode given at construction picks the holder type. Mode 0 treats
 * the holder as a RelatedBookViewHolder and also sizes its background frame. Any other value
 * treats it as a BookViewHolder and sizes only coverShadow. Both callbacks return false, so Glide
 * still hands the image, or the failure, to the target itself.
 */
package app.bookshop;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.GlideException;

import app.util2.AppUtils;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

public final class BookCoverLoadListener implements RequestListener {
    public final int mode;
    public final RecyclerView.ViewHolder viewHolder;

    public BookCoverLoadListener(RecyclerView.ViewHolder holder, int mode) {
        this.mode = mode;
        viewHolder = holder;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // Returning false lets Glide carry on with its usual failure handling for the target, and
        // no view sizes change here.
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        switch (mode) {
            case 0:
                Drawable drawable = (Drawable) resource;

                RelatedBookViewHolder holder0 = (RelatedBookViewHolder) viewHolder;

                View coverView0 = holder0.coverView;
                coverView0.getLayoutParams().width = drawable.getIntrinsicWidth();
                coverView0.getLayoutParams().height = drawable.getIntrinsicHeight();

                View backgroundView0 = holder0.backgroundView;
                // The frame is the cover plus AppUtils.dpToPx of 4 in width and 5 in height. If
                // those give 8 and 10 px, a 200x280 drawable yields a 208x290 frame.
                backgroundView0.getLayoutParams().width = drawable.getIntrinsicWidth() + (int) AppUtils.dpToPx(holder0.activity, 4.0F);
                backgroundView0.getLayoutParams().height = drawable.getIntrinsicHeight() + (int) AppUtils.dpToPx(holder0.activity, 5.0F);
                break;
            default:
                Drawable drawable2 = (Drawable) resource;

                BookViewHolder holder2 = (BookViewHolder) viewHolder;

                View coverView2 = holder2.coverShadow;
                coverView2.getLayoutParams().width = drawable2.getIntrinsicWidth();
                coverView2.getLayoutParams().height = drawable2.getIntrinsicHeight();
                break;
        }
        return false;
    }
}
