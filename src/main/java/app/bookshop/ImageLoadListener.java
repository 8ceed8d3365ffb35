/*
 * Glide request listener whose behaviour depends on kind; first and second hold objects for that
 * kind and are cast back when an image arrives. Kind 0 sizes a cover and its shadow to the image's
 * intrinsic size, and kind 1 sizes a badge image from its item's width. Any other kind makes a
 * target image visible and refreshes a LauncherActivity's cover pager. Both callbacks return false
 * in every case, so Glide still updates the target itself.
 */
package app.bookshop;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;
import com.caldenor.prisaria.LauncherActivity;
import com.caldenor.prisaria.PagerViewAdapter;

import java.util.ArrayList;

import account.ui.ActionDispatcher;
import app.bookcase.model.DeviceUtils;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import app.util2.AppUtils;

public final class ImageLoadListener implements RequestListener {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Makes a kind-0 listener. The holder goes into first and the adapter into second, the reverse
     * of the parameter order.
     */
    public ImageLoadListener(HomeItemAdapter adapter, ItemViewHolder holder) {
        this.kind=0;
        this.second=adapter;
        this.first=holder;
    }

    /**
     * The caller must pass objects that match the casts onResourceReady uses for kind i; otherwise
     * a ClassCastException is thrown when the image arrives.
     */
    public ImageLoadListener(int i, Object o0, Object o1) {
        this.kind = i;
        this.first = o0;
        this.second = o1;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object obj, Target target, boolean p3) {
        int v3 = this.kind;
        switch (v3) {
            case 0: {
                return false;
            }
            case 1: {
                return false;
            }
            default: {
                return false;
            }
        }
    }


    @Override
    public final boolean onResourceReady(Object resource, Object obj, Target target, DataSource dsource, boolean p3) {
        int v3 = this.kind;
        switch (v3) {
            case 0: {
                Drawable drawable = (Drawable) resource;
                HomeItemAdapter adapter = (HomeItemAdapter) this.second;
                ItemViewHolder localHolder = (ItemViewHolder) this.first;

                localHolder.imageView.getLayoutParams().width = drawable.getIntrinsicWidth();
                localHolder.imageView.getLayoutParams().height = drawable.getIntrinsicHeight();

                View shadowside=localHolder.shadowImage;
                // The shadow is larger than the cover by AppUtils.dpToPx(4) in width and
                // AppUtils.dpToPx(5) in height, taken from the same intrinsic size.
                shadowside.getLayoutParams().width = drawable.getIntrinsicWidth()+ (int) AppUtils.dpToPx(DeviceUtils.context, 4);
                shadowside.getLayoutParams().height = drawable.getIntrinsicHeight()+ (int) AppUtils.dpToPx(DeviceUtils.context, 5);

                break;
            }
            case 1: {
                Drawable drawable = (Drawable) resource;

                ItemViewHolder holder = (ItemViewHolder) this.first;

                HomeItemAdapter adapter = (HomeItemAdapter) this.second;

                int WidthForRatio = holder.rootLayout.getWidth();
                boolean largeScreen = AppUtils.isLargeScreen(adapter.getContext());
                // The height is 55% of the root's current width on large screens and 69%
                // otherwise, so width 400 gives 220 or 276. A root not yet measured has width 0,
                // which gives a zero-size badge.
                int FixedheightForRatio = (int) (WidthForRatio * (largeScreen ? 0.55 : 0.69));

                ImageView action = holder.badgeImage;
                action.getLayoutParams().width = WidthForRatio;
                action.getLayoutParams().height = FixedheightForRatio;
                action.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            }
            default: {
                // Any other kind expects an ActionDispatcher whose target is an ImageView in
                // second, and a LauncherActivity in first.
                ImageView v2 = (ImageView) ((ActionDispatcher) this.second).target;
                v2.setVisibility(View.VISIBLE);
                LauncherActivity host = (LauncherActivity) this.first;
                PagerViewAdapter hostInstance = host.coverAdapter;
                // With no cover adapter, only the visibility changes. Otherwise every page view is
                // invalidated and the adapter is notified so the pages redraw.
                if (hostInstance != null) {
                    for (View childView : (ArrayList<View>) hostInstance.views) {
                        childView.invalidate();
                    }
                    hostInstance.notifyDataSetChanged();
                }
            }
        }
        return false;
    }

}
