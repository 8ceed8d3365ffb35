/*
 * WebChromeClient override that supplies the poster bitmap for video elements. It uses the file at
 * poster_path when that file exists, the white drawable at reduced size when it does not, and
 * otherwise a blank square screenWidth pixels on a side. activity2 and screenWidth must be set
 * before the web view asks for a poster.
 */
package account.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.caldenor.library.R;
import android.webkit.WebChromeClient;

import kotlin.jvm.internal.Intrinsics;
import app.log.DebugUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class VideoPosterView extends WebChromeClient {


    public Activity activity2;
    public int screenWidth;
    public String poster_path;

    @Override
    public final Bitmap getDefaultVideoPoster() {
        String key = poster_path;
        HashMap hashMap = new HashMap();
        ArrayList arrayList = new ArrayList();
        Context context = activity2;
        // A null activity2 fails here with a Kotlin null check rather than later inside
        // getResources.
        Intrinsics.checkNotNull(context);
        Resources resources = context.getResources();
        DebugUtils.ensureSetup();
        Bitmap bitmap = null;
        if (key != null) {
            File path = new File(key);
            BitmapFactory.Options option = new BitmapFactory.Options();
            if (!path.exists()) {
                // inSampleSize 10 decodes the white drawable at one tenth of its width and height.
                option.inSampleSize = 10;
                bitmap = BitmapFactory.decodeResource(resources, R.drawable.white, option);
            } else {
                bitmap = BitmapFactory.decodeFile(key);
            }
        }
        if (bitmap != null) {
            return bitmap;
        }
        // Reached when no path is set or decoding gave null. Example: a screenWidth of 1080 gives
        // a fully transparent 1080x1080 ARGB_8888 bitmap, while a screenWidth of 0 makes
        // createBitmap throw IllegalArgumentException.
        Bitmap tmp = Bitmap.createBitmap(screenWidth, screenWidth, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(tmp, "createBitmap(mScreenWidt… Bitmap.Config.ARGB_8888)");
        return tmp;
    }
}
