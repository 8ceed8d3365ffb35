package app.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import kotlin.Pair;

/** Bitmap helpers: a view drawn into a bitmap, and the pixel size of encoded image bytes. */
public final class BitmapUtils {
    /** The size, in pixels, that page images are decoded to when no other size is asked for. */
    public static final int DEFAULT_SIZE = 1024;
    public static int defaultSize = DEFAULT_SIZE;

    private BitmapUtils() {
    }

    /** The view as it is drawn now, at its laid-out size. */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Width and height of the encoded image, read without decoding its pixels; both -1 when unreadable. */
    public static Pair<Integer, Integer> getImageSize(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return new Pair<>(options.outWidth, options.outHeight);
    }
}
