package account.ui;

import android.app.Activity;

import app.bookcase2.DecryptedContentLoader;
import app.sync2.NoteSyncViewModel;
import app.sync2.SyncHandWritesKt;
import com.caldenor.network.beans.sub.ElementDetail;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import kotlin.jvm.functions.Function1;

/**
 * Loads one digest article off the UI thread: its decrypted XML from the cache, or downloaded from
 * xmlUrl when it is not cached. On the UI thread onLoaded gets the content, or onFailure false
 * when there is none.
 * Made with a latch instead, it runs the three steps of a hand-writing sync (see
 * NoteSyncViewModel.syncHandWrites), each counting the latch down once.
 */
public final class ArticleLoadTask implements Runnable {
    public final Activity activity;
    public final String digestId;
    public final DigestManager digestManager;
    public final String xmlUrl;
    public final Function1 onFailure;
    public final Function1 onLoaded;
    public final NoteSyncViewModel syncViewModel;
    public final ElementDetail bookModel;
    public final HashMap outdatedStrokes;
    public final HashMap mergedStrokes;
    public final List legacyHandWrites;
    public final CountDownLatch latch;

    public ArticleLoadTask(NoteSyncViewModel syncViewModel, ElementDetail bookModel, HashMap outdatedStrokes, HashMap mergedStrokes, List legacyHandWrites, CountDownLatch latch) {
        this.activity = null;
        this.digestId = null;
        this.digestManager = null;
        this.xmlUrl = null;
        this.onFailure = null;
        this.onLoaded = null;
        this.syncViewModel = syncViewModel;
        this.bookModel = bookModel;
        this.outdatedStrokes = outdatedStrokes;
        this.mergedStrokes = mergedStrokes;
        this.legacyHandWrites = legacyHandWrites;
        this.latch = latch;
    }

    public ArticleLoadTask(Activity activity, String digestId, DigestManager digestManager, String xmlUrl, Function1 onFailure, Function1 onLoaded) {
        this.activity = activity;
        this.digestId = digestId;
        this.digestManager = digestManager;
        this.xmlUrl = xmlUrl;
        this.onFailure = onFailure;
        this.onLoaded = onLoaded;
        this.syncViewModel = null;
        this.bookModel = null;
        this.outdatedStrokes = null;
        this.mergedStrokes = null;
        this.legacyHandWrites = null;
        this.latch = null;
    }

    @Override
    public final void run() {
        if (latch != null) {
            SyncHandWritesKt.syncHandWrites(syncViewModel, bookModel, outdatedStrokes, mergedStrokes, legacyHandWrites, latch);
            return;
        }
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
