/*
 * Two-argument Kotlin function object that refreshes one cached image from a Boolean flag and a
 * tag. It names the cache file after the last "/" segment of fileName. When the flag is false it
 * deletes that file if present and passes the tag to onDone. In both cases it then asks the
 * ImageLoader to fetch fileName into the app cache directory, reporting to coverCallback.
 */
package app.download2;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import app.adapter2.CoverImageCallback;
import kotlin.Unit;
import kotlin.text.StringsKt;

import com.caldenor.prisaria.LambdaDispatch;

import java.io.File;

/**
 * cache pruning func.
 */
public final class CacheCleaner extends Lambda implements Function2 {

    private final String fileName;

    private final Context context;

    private final LambdaDispatch onDone;

    private final ImageLoader loader;

    private final CoverImageCallback coverCallback;


    @Override
    public Object invoke(Object obj1, Object obj2) {

        // The casts throw ClassCastException unless invoke receives a Boolean and then a String.
        boolean flag = ((Boolean)obj1).booleanValue();
        String tag = (String)obj2;
        Intrinsics.checkNotNullParameter(tag, "tag");
        Context context = this.context;
        String hash = fileName;

        if (!flag) {
            // This is the same name fetchToCache derives, e.g. "covers/b12.jpg" becomes "b12.jpg"
            // under the cache dir; a fileName without "/" is used whole.
            String path = StringsKt.substringAfterLast(hash, "/", hash);
            File dir = context.getCacheDir();
            String dirPath = dir.getPath();

            String separator = File.separator;

            String targetFile = (dirPath + separator + path);
            boolean isFile = new java.io.File(targetFile).exists();
            if (isFile) {
                (new File(targetFile)).delete();
            }

            (onDone).invoke(tag);
        }

        File dir = context.getCacheDir();
        String dirPath = dir.getPath();
        Intrinsics.checkNotNullExpressionValue(dirPath, "context.cacheDir.path");

        CoverImageCallback callback = coverCallback;
        loader.fetchToCache(hash, dirPath, callback);
        return Unit.INSTANCE;
    }

    public CacheCleaner(String fileName, Context context, LambdaDispatch onDone, ImageLoader imageHandler, CoverImageCallback coverCallback) {
        super(2);
        this.fileName = fileName;
        this.context = context;
        this.onDone = onDone;
        this.loader = imageHandler;
        this.coverCallback = coverCallback;
    }
}
