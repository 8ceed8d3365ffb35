/*
 * Glide request listener for a cover image that retries a failed load once through the fragment's
 * pageTracker and otherwise reveals the view. The retry flag, isActive, lives on the fragment, so
 * every listener built for that fragment shares it.
 */
package app.digest;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener implements RequestListener {
    public final HomeFragment fragment;
    public final ImageView imageView;
    public final FragmentActivity activity;
    public final String cacheKey;
    public final String cacheName;

    public ImageLoadListener(ImageView imageView, FragmentActivity activity, String cacheKey, String cacheName, HomeFragment fragment) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.activity = activity;
        this.cacheKey = cacheKey;
        this.cacheName = cacheName;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        HomeFragment f = fragment;
        // Once a retry has been made, the view is shown, and false lets Glide apply its own
        // failure handling to the target.
        if (f.isActive) {
            imageView.setVisibility(View.VISIBLE);
            return false;
        }
        // First failure: retry once through the fragment's loader
        f.pageTracker.fetchToCache(cacheKey, cacheName, new CoverImageLoader(imageView, activity, cacheKey, cacheName, f));
        // Set after scheduling the retry so the next failure takes the branch above.
        fragment.isActive = true;
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        // False lets Glide deliver the drawable to the target as usual.
        return false;
    }
}
