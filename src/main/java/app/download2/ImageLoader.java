/*
 * Loads book images. loadImage and fetchToCache each give a BackgroundTask2 to a fresh
 * single-thread executor, along with a Handler or this loader. showCover loads through Glide with
 * a placeholder chosen by connection. fetchToCache stores the image in the given directory under
 * the URL's last path segment.
 */
package app.download2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import com.caldenor.library.R;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final public class ImageLoader {

    public final Handler handler;

    public ImageLoader() {
        // new Handler() binds to the constructing thread's Looper and throws if that thread has
        // none.
        handler = new Handler();
    }

    public static final void loadImage(String path, Context context, String imgPath, Function2 callback) {
        Intrinsics.checkNotNullParameter(context, "context");

        Handler handler = new Handler();

        // One executor per call; shutdown still lets the submitted task finish, after which its
        // thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new BackgroundTask2(path, imgPath, handler, callback));
        executor.shutdown();
    }

    public static final void showCover(Activity activity, String imgPath, ImageView imgBookCover, int connection) {
        Intrinsics.checkNotNullParameter(imgBookCover, "imgBookCover");

        Integer coverId = null;
        // Any connection other than 1 or 2 leaves coverId null, and nothing is loaded into the
        // view.
        switch (connection) {
            case 1: coverId = R.drawable.default_book; break;
            case 2: coverId = R.drawable.default_pubushow_cover; break;
        }

        if (coverId != null)
            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(activity).load(imgPath).placeholder(coverId)).into(imgBookCover);
    }

    public final void fetchToCache(String imgPath, String tempPath, StringCallbackTask callback) {
        Intrinsics.checkNotNullParameter(imgPath, "imageUrl");
        Intrinsics.checkNotNullParameter(tempPath, "cacheDir");

        // Example: "a/b/cover.jpg" with cache dir "/cache" gives "/cache/cover.jpg"; without "/"
        // the whole imgPath is the name.
        String cachePath = StringsKt.substringAfterLast(imgPath, "/", imgPath);
        cachePath = (tempPath + File.separator + cachePath);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new BackgroundTask2(cachePath, imgPath, this, callback, 0));
        executor.shutdown();
    }
}
