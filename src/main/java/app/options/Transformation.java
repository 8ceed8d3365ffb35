/*
 * Transforms a resource to a target width and height, and as a Key2 also contributes to key
 * digests.
 */
package app.options;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

public interface Transformation extends Key2 {
    Resource transform(Context context, Resource resource, int outWidth, int outHeight);
}
