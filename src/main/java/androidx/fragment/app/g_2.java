package androidx.fragment.app;

import java.util.ArrayList;

import app.account2.BookcaseSync;
import app.account2.LoginHolder;
import app.bookcase3.SyncFailCallback;
import com.caldenor.epubreader.epubReaderMVP.AnimEndListener;
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import app.bookcase3.FolderAdapter;
import app.task2.BackgroundTask;

/**
 * A background job of the folder list: d is the FolderAdapter, b whether a folder was renamed
 * (false: created) and c that folder's name. Or BookcaseItemsModuleFragment.syncNewBookcase's: d
 * the fragment whose bookcase is synced (b: the whole list replaced), c the fragment shown the result.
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
        if (this.d instanceof BookcaseItemsModuleFragment) {
            // The fragment's sync task gets its result (AnimEndListener's bookcase sync result) and
            // failure callbacks, and the bookcase sync starts with them.
            BookcaseItemsModuleFragment fragment = (BookcaseItemsModuleFragment) this.d;
            LoginHolder task = fragment.getBookcaseSyncTask();
            task.profile = new AnimEndListener(2, fragment, this.c);
            task.token = new SyncFailCallback(fragment, (BookcaseItemsModuleFragment) this.c, 0);
            BookcaseSync.getInstance().requestSync(fragment.context, this.b, fragment.getSyncCallbackHolder(), task);
            return;
        }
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
