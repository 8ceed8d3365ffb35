package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import app.bookcase.model.IndexEntry;
import app.bookdetail.ui.FolderManager;
import app.bookdetail.ui.FolderResultTask;
import app.network.api.ApiService;
import app.support.CategoryLookup;
import app.worker.BackgroundTask;

import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.prisaria.DigestContentActivity;

/**
 * A background job whose action is chosen by kind; f is the owner, c, d and e its arguments and
 * b a number, each cast to the type the kind expects.
 */
public final class m1_2 implements Runnable {
    public final int b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final int kind;

    public m1_2(Object f, Object c, int b, Object d, Object e, int kind) {
        this.f = f;
        this.c = c;
        this.b = b;
        this.d = d;
        this.e = e;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Looks up the name of category d and has the book detail screen show it
            case 2: {
                String categoryName = CategoryLookup.getInstance().getChinesePathById((String) d);
                ((BookDetailActivity) f).runOnUiThread(new BackgroundTask(21, this, categoryName));
                return;
            }
            // Creates folder c on the server and reports the result on the main thread
            case 5: {
                String result = ApiService.addFolder((String) c);
                ((FolderManager) f).handler.post(new FolderResultTask(this, result));
                return;
            }
            // Page b of the digest opened as e: its article is entry b of e's cached article list
            // (e itself when there is none), loaded through PageCallback d on the main thread
            case 4: {
                ArrayList pages = DigestContentActivity.loadDigestIdList((Context) c, (String) e);
                String digestId = pages != null && b < pages.size() ? String.valueOf(((IndexEntry) pages.get(b)).position) : (String) e;
                Activity activity = ((Fragment) f).getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new app.task2.BackgroundTask(6, this, digestId));
                }
                return;
            }
            default:
                return;
        }
    }
}
