/*
 * Applies a finished table-of-contents load, a status plus a list of PageRef bookmarks, to the
 * host TocLoadTask's fragment. It returns early when the fragment is detached, and shows the
 * preview_toc message when AppState.loggedIn is set. Status 0 toasts a network message, and status
 * 1 turns bookmarks into TocItem rows. Any other status makes the fragment populate with no list.
 */
package app.reader2;

import android.content.Context;
import android.widget.Toast;

import com.caldenor.library.R;

import app.bookcase.model.AppState;
import app.marks.PageRef;

import java.util.ArrayList;

public final class TocUpdateRunnable implements Runnable {
    public final TocLoadTask host;
   /* (Integer, ArrayList<PageRef>) */
    public final androidx.core.util.Pair result;

    public  TocUpdateRunnable(TocLoadTask host, androidx.core.util.Pair result) {
        this.host = host;
        this.result = result;
    }

    @Override
    public void run() {
        // Stops if the fragment is no longer added, since its views and getString would otherwise
        // be used while detached.
        if (!this.host.fragment.isAdded()) {
            return;
        }

        int status = (Integer) this.result.first;
        ArrayList<PageRef> bookmarks = (ArrayList) this.result.second;
        if (AppState.loggedIn) {
            this.host.fragment.emptyMessage.setText(R.string.preview_toc);
            this.host.fragment.emptyMessage.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
            return;
        }

        if (status == 0) {
            String message = this.host.fragment.getString(R.string.neednetwork);
            Toast.makeText((Context) this.host.activity, message, Toast.LENGTH_SHORT).show();
            this.host.fragment.emptyMessage.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
        } else if (status == 1) {
            // An empty bookmark list just reveals the empty message.
            if (bookmarks.size() == 0) {
                this.host.fragment.emptyMessage.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
                return;
            }

            ArrayList items = null;
            int kind = this.host.readerType;
            // Only a readerType of 69905 builds rows, each a top-level bookmark row with viewType
            // 0; any other type leaves items null and shows the empty message.
            if (kind == 69905) {
                items = new ArrayList<>();
                for (PageRef bookmark : bookmarks) {
                    TocItem item = new TocItem();
                    item.kind = kind;
                    item.viewType = 0;
                    item.bookmark = bookmark;
                    items.add(item);
                }
            }

            if (items == null || items.isEmpty()) {
                this.host.fragment.emptyMessage.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
                return;
            }

            // The current item is chosen from the new list before populateList shows it with
            // false.
            this.host.fragment.selectCurrentItem(kind, items);
            this.host.fragment.populateList(false, items);
        } else {
            // Any status other than 0 or 1 calls populateList with true and no list.
            this.host.fragment.populateList(true, (ArrayList) null);
        }
    }
}
