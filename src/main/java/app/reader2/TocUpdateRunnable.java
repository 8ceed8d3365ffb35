package app.reader2;

import android.content.Context;
import android.widget.Toast;

import com.caldenor.library.R;

import app.bookcase.model.AppState;
import app.marks.PageRef;

import java.util.ArrayList;

/**
 * Applies a (status, bookmarks) result to the TocFragment held by host.
 */
public final class TocUpdateRunnable implements Runnable {
    public final androidx.recyclerview.widget.f_2 host;
   /* (Integer, ArrayList<PageRef>) */
    public final getNotePositionCallback.ButtonLabels result;

    public  TocUpdateRunnable(androidx.recyclerview.widget.f_2 host, getNotePositionCallback.ButtonLabels result) {
        this.host = host;
        this.result = result;
    }

    @Override
    public void run() {
        // Skipped once the fragment is detached, since getString throws on a fragment with no
        // host.
        if (!((TocFragment) this.host.e).isAdded()) {
            return;
        }

        int status = (Integer) this.result.first;
        ArrayList<PageRef> bookmarks = (ArrayList) this.result.second;
        // While AppState.loggedIn is set the list is never filled; only the preview message is
        // shown.
        if (AppState.loggedIn) {
            ((TocFragment) this.host.e).emptyMessage.setText(R.string.preview_toc);
            ((TocFragment) this.host.e).emptyMessage.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
            return;
        }

        // Status 0 shows the network toast plus the empty message, 1 builds rows, and any other
        // value calls populateList(true, null).
        if (status == 0) {
            String message = ((TocFragment) this.host.e).getString(R.string.neednetwork);
            Toast.makeText((Context) this.host.c, message, Toast.LENGTH_SHORT).show();
            ((TocFragment) this.host.e).emptyMessage.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
        } else if (status == 1) {
            if (bookmarks.size() == 0) {
                ((TocFragment) this.host.e).emptyMessage.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
                return;
            }

            ArrayList items = null;
            int kind = this.host.b;
            // Only kind 69905 produces rows, and each bookmark becomes one top-level row with
            // viewType 0. Any other kind ends on the empty message.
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
                ((TocFragment) this.host.e).emptyMessage.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
                return;
            }

            ((TocFragment) this.host.e).selectCurrentItem(kind, items);
            ((TocFragment) this.host.e).populateList(false, items);
        } else {
            ((TocFragment) this.host.e).populateList(true, (ArrayList) null);
        }
    }
}
