/*
 * Decodes image files into RGB_565 bitmaps sized for the screen, for a requested size or for the
 * GPU texture limit, and joins two bitmaps side by side. Both decode methods work the same way.
 * They read only the image bounds, pick an inSampleSize with calculateSampleSize, and then decode.
 * If the file is missing, or every retry runs out of memory, they decode a packaged drawable
 * resource instead. fitsMaxTextureSize compares the image bounds against the largest pbuffer width
 * that maxTextureSize reads from EGL.
 */
package app.support;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import app.crashreport.CrashReporter;
import app.log.DebugUtils;
import paging.PageType;
import com.caldenor.library.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public final class BitmapDecoder {
    public BitmapDecoder() {
        new HashMap();
        new ArrayList();
    }

    /**
     * Returns null only for a null path; otherwise the sample size depends on page type and
     * bounds. Double-page types are sampled to the screen. Otherwise an image over the texture
     * limit is sampled to that limit and the result doubled. An image more than five times the
     * screen in either dimension is sampled to the screen. Anything else decodes at full size.
     */
    public static Bitmap decodeScaled(Resources resources, String str, PageType pageType) {
        if (str == null) {
            return null;
        }
        DebugUtils.ensureSetup();
        File file = new File(str);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // RGB_565 stores two bytes per pixel instead of four, which halves memory but drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = false;
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inJustDecodeBounds = true;
        // Because inJustDecodeBounds is set, this only fills outWidth and outHeight in options2,
        // which every sample-size choice below reads.
        Bitmap bitmapDecodeFile = BitmapFactory.decodeFile(str, options2);
        if (pageType == PageType.DOUBLE || pageType == PageType.SINGLEFIRST_DOUBLE) {
            options.inSampleSize = calculateSampleSize(options2, resources.getDisplayMetrics().widthPixels, resources.getDisplayMetrics().heightPixels);
        } else if (!fitsMaxTextureSize(str)) {
            // Example: an 8000x6000 image with a 4096 limit gets 2 from calculateSampleSize,
            // doubled to 4, so it decodes at 2000x1500.
            int iMaxTextureSize = maxTextureSize();
            options.inSampleSize = calculateSampleSize(options2, iMaxTextureSize, iMaxTextureSize) * 2;
        } else if ((double) options2.outWidth / resources.getDisplayMetrics().widthPixels > 5.0 || (double) options2.outHeight / resources.getDisplayMetrics().heightPixels > 5.0) {
            options.inSampleSize = calculateSampleSize(options2, resources.getDisplayMetrics().widthPixels, resources.getDisplayMetrics().heightPixels);
        } else {
            options.inSampleSize = 1;
        }
        if (bitmapDecodeFile != null && !bitmapDecodeFile.isRecycled()) {
            bitmapDecodeFile.recycle();
        }
        // A missing file gives a heavily sampled packaged drawable rather than null.
        if (!file.exists()) {
            options.inSampleSize = 10;
            return BitmapFactory.decodeResource(resources, R.drawable.white, options);
        }
        try {
            return BitmapFactory.decodeFile(str, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            try {
                options.inSampleSize = calculateSampleSize(options2, resources.getDisplayMetrics().widthPixels, resources.getDisplayMetrics().heightPixels);
                return BitmapFactory.decodeFile(str, options);
            } catch (OutOfMemoryError e1) {
                e1.printStackTrace();
                try {
                    options.inSampleSize = 2;
                    return BitmapFactory.decodeFile(str, options);
                } catch (OutOfMemoryError e2) {
                    e2.printStackTrace();
                    try {
                        options.inSampleSize = 4;
                        return BitmapFactory.decodeFile(str, options);
                    } catch (OutOfMemoryError e3) {
                        e3.printStackTrace();
                        options.inSampleSize = 10;
                        return BitmapFactory.decodeResource(resources, R.drawable.white, options);
                    }
                }
            }
        }
    }

    /**
     * Uses the same decode path and out-of-memory ladder as decodeScaled, but the first sample
     * size always follows reqWidth and reqHeight, whatever the image. For example, a 4000x3000
     * image for 1000x1000 gets 2. str must not be null, since it goes straight into new File.
     */
    public static Bitmap decodeSized(Resources resources, int reqWidth, int reqHeight, String str) {
        DebugUtils.ensureSetup();
        File file = new File(str);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = false;
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inJustDecodeBounds = true;
        Bitmap bitmapDecodeFile = BitmapFactory.decodeFile(str, options2);
        options.inSampleSize = calculateSampleSize(options2, reqWidth, reqHeight);
        if (bitmapDecodeFile != null && !bitmapDecodeFile.isRecycled()) {
            bitmapDecodeFile.recycle();
        }
        DebugUtils.ensureSetup();
        if (!file.exists()) {
            options.inSampleSize = 10;
            return BitmapFactory.decodeResource(resources, R.drawable.white, options);
        }
        try {
            return BitmapFactory.decodeFile(str, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            try {
                options.inSampleSize = calculateSampleSize(options2, resources.getDisplayMetrics().widthPixels, resources.getDisplayMetrics().heightPixels);
                return BitmapFactory.decodeFile(str, options);
            } catch (OutOfMemoryError e1) {
                e1.printStackTrace();
                try {
                    options.inSampleSize = 2;
                    return BitmapFactory.decodeFile(str, options);
                } catch (OutOfMemoryError e2) {
                    e2.printStackTrace();
                    try {
                        options.inSampleSize = 4;
                        return BitmapFactory.decodeFile(str, options);
                    } catch (OutOfMemoryError e3) {
                        e3.printStackTrace();
                        options.inSampleSize = 10;
                        return BitmapFactory.decodeResource(resources, R.drawable.white, options);
                    }
                }
            }
        }
    }

    /**
     * Starts at 2 and doubles until dividing the half-dimensions by it brings either one within
     * the request. The result is a power of two and never below 2, so even an image that already
     * fits decodes at half size. Example: 8000x6000 against 1000x1000 gives halves 4000x3000. At 2
     * both still exceed, at 4 the height 750 fits, so 4 is returned.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 2;
        if (height <= reqHeight && width <= reqWidth) {
            return 2;
        }
        int halfHeight = height / 2;
        int halfWidth = width / 2;
        // Doubling continues only while both halves exceed the request, so the loop stops as soon
        // as one dimension fits.
        while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize == 1 ? 2 : inSampleSize;
    }

    /**
     * Returns whether the image fits within the max texture size.
     */
    public static boolean fitsMaxTextureSize(String path) {
        // Returns true only when both width and height are at most maxTextureSize(); each call
        // repeats the full EGL query.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 只读图片尺寸大小,并不加载到内存中
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int max = maxTextureSize();
        int height = opts.outHeight;
        int width = opts.outWidth;
        DebugUtils.ensureReady();
        DebugUtils.ensureReady();
        DebugUtils.ensureReady();
        if (max >= height && max >= width) {

            return true;
        }
        return false;
    }

    /**
     * 拼接圖
     */
    public static Bitmap combineSideBySide(Bitmap first, Bitmap second) {

        // Returns null when either input is null. Otherwise both are drawn top-aligned, the first
        // at x 0 and the second at x equal to the first's width.
        if(first == null || second == null){
            return null;
        }
        // The widths are summed, so widths
        // of 400 and 500 give 900.
        int width = first.getWidth() + second.getWidth();
        // The height is the larger of the two, so heights of 300 and 450 give 450 and the shorter
        // image leaves uncovered area below it.
        int height = first.getHeight() > second.getHeight() ? first.getHeight() :  second.getHeight();

        Bitmap combineImages = null;
        try {
            combineImages = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logMessage("combineImagesNo exception "+e.toString());
            combineImages = null;
        }
        Canvas canvas = new Canvas(combineImages);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, first.getWidth(), 0f, null);
        // Both inputs are recycled here, so callers must not draw or reuse them after this call.
        first.recycle();
        second.recycle();

        return combineImages;
    }

    /**
     * Returns the largest pbuffer width of the EGL configurations, at least 2048.
     */
    public static int maxTextureSize() {
        /** 取得OpenGL ES */
        EGL10 egl = (EGL10) EGLContext.getEGL();
        /** 取得預設的顯示裝置 */
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        /** 取得可用裝置的版別資訊 */
        int[] version = new int[2];
        // Initialisation must come before the config queries, and eglTerminate at the end releases
        // the display again, so every call pays for a full setup.
        egl.eglInitialize(display, version);
        /** 取得裝置支援的組態數量 */
        int[] totalConfigurations = new int[1];
        egl.eglGetConfigs(display, null, 0, totalConfigurations);
        /** 初始化記錄用的容器並取得所有可用的裝置組態資訊 */
        EGLConfig[] configurationsList = new EGLConfig[totalConfigurations[0]];
        // This second pass fills an array sized from the count returned by the first call.
        egl.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations);
        int[] textureSize = new int[1];
        int maximumTextureSize = 0;
        /** 透過取迴圈出所有的組態資訊的各個屬性來找到maximum texture的值*/
        for (int i = 0; i < totalConfigurations[0]; i++) {
            // The same one-element array is reused for every config; only a larger value replaces
            // the running maximum.
            egl.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);
            if (maximumTextureSize < textureSize[0])
                maximumTextureSize = textureSize[0];
        }
        /** 釋放與 display 相關的各種 EGL 資源 */
        egl.eglTerminate(display);
        /** 回傳最大尺寸 */
        maximumTextureSize = Math.max(maximumTextureSize, 2048);
        // If every config reports a width below 2048, 2048 is returned.
        return maximumTextureSize;
    }
}
