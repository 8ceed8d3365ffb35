package fontcache;

import android.content.Context;

/**
 * Font loading set up at start: MainApp hands over the application context that font files are
 * read with.
 */
public final class FontCacheLoader {
    public static Context context;

    public static void init(Context context) {
        FontCacheLoader.context = context.getApplicationContext();
    }
}
