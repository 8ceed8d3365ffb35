package androidx.loader.content;

import android.view.View;

import java.lang.reflect.Constructor;
import java.util.concurrent.Callable;

import app.network.api.ApiService;

/**
 * Work handed to a FutureTask. Built with no view: the detail of product b (a Result holding a
 * BookDetailBean). Built with a view: facebook's codeless-indexing screenshot of it, taken by
 * facebook-core's own ScreenshotTaker (a class it keeps private), as Base64 text.
 */
public final class g_2 implements Callable {
    public final View view;
    /** The product id whose detail is fetched. */
    public String b;

    public g_2() {
        this.view = null;
    }

    public g_2(View view) {
        this.view = view;
    }

    @Override
    public final Object call() throws Exception {
        if (view == null) {
            return ApiService.getInstanceOfType11().getBookDetail(b);
        }
        Constructor<?> screenshotTaker = Class.forName("com.facebook.appevents.codeless.ViewIndexer$ScreenshotTaker").getDeclaredConstructor(View.class);
        screenshotTaker.setAccessible(true);
        return ((Callable) screenshotTaker.newInstance(view)).call();
    }
}
