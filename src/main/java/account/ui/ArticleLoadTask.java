package account.ui;

import android.app.Activity;

import app.bookcase2.DecryptedContentLoader;
import kotlin.jvm.functions.Function1;

/**
 * Loads one digest article off the UI thread: its decrypted XML from the cache, or downloaded from
 * xmlUrl when it is not cached. On the UI thread onLoaded gets the content, or onFailure false
 * when there is none.
 */
public final class ArticleLoadTask implements Runnable {
    public final Activity activity;
    public final String digestId;
    public final DigestManager digestManager;
    public final String xmlUrl;
    public final Function1 onFailure;
    public final Function1 onLoaded;

    public ArticleLoadTask(Activity activity, String digestId, DigestManager digestManager, String xmlUrl, Function1 onFailure, Function1 onLoaded) {
        this.activity = activity;
        this.digestId = digestId;
        this.digestManager = digestManager;
        this.xmlUrl = xmlUrl;
        this.onFailure = onFailure;
        this.onLoaded = onLoaded;
    }

    @Override
    public final void run() {
        String cachePath = DigestManager.getCachePath(activity.getCacheDir().getPath(), digestId);
        String content = DecryptedContentLoader.loadDecryptedContent(cachePath, digestId, "YOUR_API_KEY", xmlUrl);
        activity.runOnUiThread(() -> {
            if (content != null) {
                onLoaded.invoke(content);
            } else {
                onFailure.invoke(false);
            }
        });
    }
}
