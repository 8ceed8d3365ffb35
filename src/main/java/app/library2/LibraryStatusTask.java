/*
 * A timer task that polls copy counts for the books tracked in bookCopies. It joins the map's keys
 * into one comma-separated id string and requests library info for all of them in a single call.
 * It then writes each returned product's copy value back into bookCopies, rebuilds copyCache as a
 * snapshot of that map, and posts the callback to the activity's UI thread. Nothing happens when
 * no books are tracked, when the request fails, or when the response has no items.
 */
package app.library2;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.caldenor.network.Result;
import com.caldenor.network.beans.LibraryInfoListBean;
import com.caldenor.network.beans.sub.LibraryBookStatusDetail;

import app.bridge.MultiTypeDelegate;
import app.log.DebugUtils;
import app.network.api.ApiService;
import app.reader.ClickRunnable;

import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Refreshes the copy counts of the tracked books and notifies the callback on the UI thread.
 */
public final class LibraryStatusTask extends TimerTask {
    public final LibraryWatcher owner;
    public final FragmentActivity activity;
    /**
     * Maps product id strings to copy strings and is shared with the code that created the task,
     * which is why it is a concurrent map.
     */
    public final ConcurrentHashMap bookCopies;
    public final ConcurrentHashMap copyCache;
    public final String apiToken;
    public final MultiTypeDelegate callback;

    public LibraryStatusTask(LibraryWatcher outerThis, FragmentActivity activity,
            ConcurrentHashMap bookCopies, ConcurrentHashMap copyCache,
            MultiTypeDelegate callback) {
        super();
        this.owner = outerThis;
        this.activity = activity;
        this.bookCopies = bookCopies;
        this.copyCache = copyCache;
        this.apiToken = "YOUR_API_KEY";
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (bookCopies.isEmpty()) return;

        owner.getClass();

        bookCopies.size();

        DebugUtils.ensureReady();

        String ids = "";

        // Keys "A1" and "B2" give "A1,B2"; the order follows the map's iteration order, which is
        // unspecified.
        for (Map.Entry entry : (Set<Map.Entry>) bookCopies.entrySet()) {
            if (ids.length() > 0) {
                ids = ids.concat(",");
            }
            ids = new StringBuilder().append(ids).append(
                    (String) entry.getKey()
            ).toString();
        }

        Result result = ApiService.getInstanceOfType8().getLibraryInfo(ids, apiToken);

        if (result.isSuccess()) {
            LibraryBookStatusDetail[] items = ((LibraryInfoListBean) result.getResultBean()).getItem();
            if (items != null) {
                for (LibraryBookStatusDetail status : items) {
                    // Products returned by the server that were not requested are added to the map
                    // too.
                    bookCopies.put(status.getProductId(), status.getCopy());
                }

                // Clearing and refilling are separate steps, so a concurrent reader may briefly
                // see copyCache empty or partly filled.
                copyCache.clear();

                for (Map.Entry entry2 : (Set<Map.Entry>) bookCopies.entrySet()) {
                    copyCache.put(
                            (String) entry2.getKey(),
                            (String) entry2.getValue()
                    );
                }

                Activity activity = this.activity;
                if (activity != null) {
                    DebugUtils.ensureReady();
                    activity.runOnUiThread(new ClickRunnable(callback, 28));
                }
            }
        }
    }
}
