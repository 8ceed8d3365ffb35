/*
 * Receives a local file path as a StringCallbackTask result and shows that file as a cover in the
 * given ImageView, using the default cover drawable as the fallback image.
 */
package app.adapter2;

import android.content.Context;
import android.widget.ImageView;

import app.download2.StringCallbackTask;
import app.util5.AppUtils;

import com.example.pubushow.R;

import java.io.File;

public final class CoverImageCallback extends StringCallbackTask {
    public final Context context;
    public final ImageView imageView;

    public CoverImageCallback(Context context, ImageView imageView) {
        super(0);
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    public void onResult(String path) {
        // A null path loads nothing, so the view keeps whatever image it already shows.
        if (path == null) {
            return;
        }
        File file = new File(path);
        AppUtils.loadImageFile(context, file, imageView, R.drawable.default_pubushow_cover);
    }
}
