// Stands in for NativeBitmapFactory of DanmakuFlameMaster (not served by the registry): the real one
// can allocate bitmaps in native memory; this one makes ordinary bitmaps.
package tv.cjump.jni;

import android.graphics.Bitmap;

public class NativeBitmapFactory {
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }
}
