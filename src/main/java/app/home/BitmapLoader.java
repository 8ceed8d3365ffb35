/*
 * Turns a file path delivered to a string callback into a Bitmap and passes it to a
 * NewProductNotifier. A null path passes null straight through, an existing file is decoded at
 * full size, and a path with no file behind it yields a placeholder drawable instead. Each
 * onResult call invokes the notifier exactly once.
 */
package app.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.download2.StringCallbackTask;
import app.log.DebugUtils;

import com.caldenor.library.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class BitmapLoader extends StringCallbackTask {
    public final NewProductNotifier callback;
    public final Context context;

    public BitmapLoader(NewProductNotifier newProductNotifier, Context context) {
        super(0);
        this.callback = newProductNotifier;
        this.context = context;
    }

    @Override
    public final void onResult(String path) {
        NewProductNotifier newProductNotifier = this.callback;
        // With a null path the notifier gets null, so it leaves the big picture and the large icon
        // unset.
        if (path == null) {
            newProductNotifier.invoke(null);
            return;
        }
        Bitmap bitmap;
        new HashMap();
        new ArrayList();
        Resources resources = this.context.getResources();
        DebugUtils.ensureSetup();
        File file = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A missing file falls back to a downsampled white placeholder.
        if (!file.exists()) {
            options.inSampleSize = 10;
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.white, options);
        } else {
            // No options are passed here, so the image decodes at full resolution; decodeFile
            // returns null for undecodable data, which the notifier handles like a null path.
            bitmap = BitmapFactory.decodeFile(path);
        }
        newProductNotifier.invoke(bitmap);
    }
}
