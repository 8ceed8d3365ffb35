package androidx.fragment.app;

import java.util.ArrayList;

import app.account2.BookcaseSync;
import app.bookcase3.FolderAdapter;
import app.task2.BackgroundTask;

/**
 * A background job of the folder list: d is the FolderAdapter, b whether a folder was renamed
 * (false: created) and c that folder's name.
 */
public final class g_2 implements Runnable {
    public final boolean b;
    public final Object c;
    public final Object d;

    public g_2(Object adapter, boolean renamed, Object name) {
        this.d = adapter;
        this.b = renamed;
        this.c = name;
    }

    @Override
    public final void run() {
        // The folders are fetched again from the server (a new folder gets its id there) and
        // stored; the list read back from the database is then shown, as BackgroundTask 27 does.
        FolderAdapter adapter = (FolderAdapter) this.d;
        BookcaseSync.getInstance().fetchFolders();
        ArrayList list = adapter.host.buildFolderList();
        if (adapter.host.getActivity() != null) {
            adapter.host.getActivity().runOnUiThread(new BackgroundTask(27, this, list));
        }
    }
}
