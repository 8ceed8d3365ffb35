/*
 * Loads image files into bitmaps and makes scaled copies, keeping both in the shared bitmap cache
 * from AppHolder. getScaledHeightBitmap and getScaledWidthBitmap look up the scaled key first,
 * then the decoded original under the file path, and decode it through decodeFile on a miss;
 * scaleBitmap does the resize. Under memory pressure the bitmap cache and MapHolder.entries are
 * cleared so a retry has room, and failures end in null rather than an exception.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.Map;

import app.cache.AppHolder;
import app.images.MapHolder;

public final class BitmapScaler {


    public BitmapScaler(Context context) {
    }


    /**
     * i is the target height and i10 the width. Above 10485760 pixels (4000 x 3000 = 12,000,000)
     * caches are cleared and the file re-decoded first. On OutOfMemoryError caches are cleared and
     * the scaling is tried once more, giving null if it fails again. Any other throwable gives null.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int i, int i10, String str) {
        int i11 = i10 * i;
        try {
            if (i11 > 10485760) {
                AppHolder.getBitmapCache().clearBitmapCache();
                MapHolder.entries.clear();
                bitmap = decodeFile(str);
            }
            // The false filter flag scales without bilinear filtering.
            return Bitmap.createScaledBitmap(bitmap, i10, i, false);
        } catch (OutOfMemoryError e10) {
            e10.printStackTrace();
            AppHolder.getBitmapCache().clearBitmapCache();
            MapHolder.entries.clear();
            // The collection is requested after the caches drop their references, so the retry
            // below has that memory to use.
            System.gc();
            try {
                return Bitmap.createScaledBitmap(bitmap, i10, i, false);
            } catch (Throwable th2) {
                th2.printStackTrace();
                return null;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the image at path str scaled to height i with its aspect ratio kept, or null when
     * the file is missing or anything throws.
     */
    public static Bitmap getScaledHeightBitmap(int i, String str) {
        try {
            // Scaled results are cached per height, so the same file asked for at 200 and at 300
            // pixels takes two entries besides the original.
            String str2 = str + "_ScaleHeight_" + i;
            File file = new File(str);
            if (((Map) AppHolder.getBitmapCache().target).containsKey(str2)) {
                return AppHolder.getBitmapCache().getBitmap(str2);
            }
            if (file.exists()) {
                Bitmap decodeFile;
                if (((Map) AppHolder.getBitmapCache().target).containsKey(str)) {
                    decodeFile = AppHolder.getBitmapCache().getBitmap(str);
                } else {
                    decodeFile = decodeFile(str);
                    AppHolder.getBitmapCache().putBitmap(str, decodeFile);
                }
                // The width follows the aspect ratio in integer arithmetic: an 800 x 600 original
                // at i = 300 gives 800 * 300 / 600 = 400.
                Bitmap scaleBitmap = scaleBitmap(decodeFile, i, (decodeFile.getWidth() * i) / decodeFile.getHeight(), str);
                if (scaleBitmap != null) {
                    AppHolder.getBitmapCache().putBitmap(str2, scaleBitmap);
                    return scaleBitmap;
                }
                // When scaling yields null the whole cache is emptied, and only a freshly decoded
                // original and the result are put back under their keys.
                AppHolder.getBitmapCache().clearBitmapCache();
                AppHolder.getBitmapCache().putBitmap(str, decodeFile(str));
                AppHolder.getBitmapCache().putBitmap(str2, scaleBitmap);
                return scaleBitmap;
            }
            return null;
        } catch (Exception e10) {
            e10.printStackTrace();
            return null;
        }
    }


    /**
     * Uses the same lookup order as getScaledHeightBitmap, with the result cached under the path
     * plus "_ScaleWidth_0".
     */
    public static Bitmap getScaledWidthBitmap(String str) {
        try {
            String str2 = str + "_ScaleWidth_0";
            File file = new File(str);
            if (((Map) AppHolder.getBitmapCache().target).containsKey(str2)) {
                return AppHolder.getBitmapCache().getBitmap(str2);
            }
            if (file.exists()) {
                Bitmap decodeFile;
                if (((Map) AppHolder.getBitmapCache().target).containsKey(str)) {
                    decodeFile = AppHolder.getBitmapCache().getBitmap(str);
                } else {
                    decodeFile = decodeFile(str);
                    AppHolder.getBitmapCache().putBitmap(str, decodeFile);
                }
                decodeFile.getHeight();
                Bitmap scaleBitmap = scaleBitmap(decodeFile, 0 / decodeFile.getWidth(), 0, str);
                if (scaleBitmap != null) {
                    AppHolder.getBitmapCache().putBitmap(str2, scaleBitmap);
                    return scaleBitmap;
                }
                AppHolder.getBitmapCache().clearBitmapCache();
                AppHolder.getBitmapCache().putBitmap(str, decodeFile(str));
                AppHolder.getBitmapCache().putBitmap(str2, scaleBitmap);
                return scaleBitmap;
            }
            return null;
        } catch (Exception e10) {
            e10.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes at full size, since inSampleSize 1 keeps every pixel; an OutOfMemoryError clears
     * both caches and gives null.
     */
    public static Bitmap decodeFile(String str) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            options.inInputShareable = true;
            options.inPurgeable = true;
            return BitmapFactory.decodeFile(str, options);
        } catch (OutOfMemoryError e10) {
            e10.printStackTrace();
            AppHolder.getBitmapCache().clearBitmapCache();
            MapHolder.entries.clear();
            System.gc();
            return null;
        }
    }
}
