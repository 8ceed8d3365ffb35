package app.options;

import app.engine.ImageResource;

/**
 * Also a Key2, so every transformation must supply its own key digest.
 */
public interface Transformation extends Key2 {
    ImageResource transform(com.bumptech.glide.c_2 context, ImageResource resource, int outWidth, int outHeight);
}
