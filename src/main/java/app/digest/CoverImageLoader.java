/*
 * Task callback that shows the image file at a returned path in an ImageView. onResult picks one
 * of two display routes from HomeFragment.isActive: a direct BitmapFactory decode into the view,
 * or a Glide request with rounded corners and an ImageLoadListener that also receives the
 * activity, both texts and the fragment.
 */
package app.digest;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.download2.StringCallbackTask;
import app.log.DebugUtils;
import app.util2.AppUtils;
import com.caldenor.library.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class CoverImageLoader extends StringCallbackTask {
    public final HomeFragment config;
    public final FragmentActivity activity;
    public final ImageView imageView;
    public final String primaryText;
    public final String secondaryText;

    public CoverImageLoader(ImageView imageView, FragmentActivity activity, String primaryText, String secondaryText, HomeFragment config) {
        super(0);
        this.config = config;
        this.activity = activity;
        this.imageView = imageView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public final void onResult(String path) {
        // A null path or a destroyed activity ends here with the view untouched, so no decode or
        // Glide request is started.
        if (path != null && !this.activity.isDestroyed()) {
            final HomeFragment config = this.config;
            ImageView imageView;
            if (config.isActive) {
                imageView = this.imageView;
                imageView.setVisibility(View.INVISIBLE);
                new HashMap<>();
                new ArrayList<>();
                Resources resources = this.activity.getResources();
                DebugUtils.trace();
                File file = new File(path);
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bitmap;
                // Fall back to a downsampled placeholder when the file is missing
                if (!file.exists()) {
                    // inSampleSize 10 makes the decoder subsample the white resource, giving a
                    // much smaller bitmap than a full-size decode.
                    options.inSampleSize = 10;
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.white, options);
                } else {
                    bitmap = BitmapFactory.decodeFile(path);
                }
                imageView.setImageBitmap(bitmap);
            } else {
                imageView = this.imageView;
                // Glide skips its disk cache here, so each load reads the file at path again, and
                // rounds the corners by 4dp converted to pixels with the fragment's context.
                com.bumptech.glide.Glide.with(this.activity).load(path).fitCenter().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).listener(new ImageLoadListener(imageView, activity, primaryText, secondaryText, config)).apply(new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int)AppUtils.dpToPx(config.context, 4.0F)))).into(this.imageView);
            }

        }
    }
}
