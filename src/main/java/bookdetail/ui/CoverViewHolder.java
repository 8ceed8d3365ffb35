/*
 * Base RecyclerView holder that keeps its row view and an ImageLoader, and gives subclasses
 * loadCover to fill an ImageView from a cover URL or from a placeholder drawable.
 * ImageLoader.showCover takes the context cast to Activity, so callers need to pass an Activity
 * context.
 */
package bookdetail.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.download2.ImageLoader;

import com.caldenor.prisaria.R;

public abstract class CoverViewHolder extends RecyclerView.ViewHolder {
    public final View containerView;
    public final ImageLoader imageLoader = new ImageLoader();

    public CoverViewHolder(View view) {
        super(view);
        this.containerView = view;
    }

    /**
     * Type 2 picks the show placeholder and any other type picks the book placeholder. A non-empty
     * url goes to ImageLoader.showCover only for types 1 and 2, and any exception from it,
     * including a failed Activity cast, is printed and swallowed. A null imageView leaves nothing
     * to do.
     */
    public final void loadCover(int type, Context context, ImageView imageView, String url) {
        int drawableId = (type == 2) ? R.drawable.default_pubushow_cover : com.example.pubushow.R.drawable.default_book;
        if (url != null && url.length() > 0) {
            if (imageView != null) {
                try {
                    if (type == 1) {
                        ImageLoader.showCover((Activity) context, url, imageView, 1);
                    }
                    if (type == 2) {
                        ImageLoader.showCover((Activity) context, url, imageView, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (imageView != null) {
            // No cover address: show the placeholder for the type
            imageView.setImageResource(drawableId);
        }
    }
}
