/*
 * Glide bitmap transformation that crops an image to its centred square and paints that square as
 * an anti-aliased circle onto an ARGB_8888 bitmap, taken from Glide's pool or newly created. Its
 * disk-cache key is the class name alone, so every instance produces the same key.
 */
package app.player;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public final class CircleCropTransformation extends BitmapTransformation {
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(CircleCropTransformation.class.getName().getBytes(Key.CHARSET));
    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap bitmap, int i, int i2) {
        if (bitmap == null) {
            return null;
        }
        int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Centres the square on the longer side: a 300x200 input gives min 200 and offsets (50,
        // 0).
        Bitmap src = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - min) / 2, (bitmap.getHeight() - min) / 2, min, min);
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(min, min, config);
        if (result == null) {
            result = Bitmap.createBitmap(min, min, config);
        }
        Canvas canvas2 = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float f = min / 2.0f;
        // Centre and radius are both min/2, so the circle touches all four edges; outside it the
        // target pixels are not painted.
        canvas2.drawCircle(f, f, f, paint);
        return result;
    }
}
