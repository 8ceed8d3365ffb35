/*
 * Runs one of several bookcase search jobs for a SearchBookcaseFragment, chosen by taskType and
 * moved between threads by posting new instances. Type 0 blocks, polling the shared BookcaseSync
 * every second until it is active, then sends message 0 to the fragment's reloadHandler. Type 1
 * builds an adapter, searches the loaded bookcase for the fragment's keyword and posts type 2 to
 * the UI thread. Type 2 attaches that adapter, stops the refresh spinner and shows the sync toast;
 * any other value reattaches the adapter and gives it the fragment's items.
 */
package app.digest;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.account2.BookcaseSync;
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import app.support.TaggedCallbackHolder;
import account.ui.BookcaseUtils;

public final class LoadTask implements Runnable {

    /**
     * Selects the branch in run; values other than 0, 1 and 2 fall to the default branch.
     */
    public final int taskType;
    public final SearchBookcaseFragment owner;

    public LoadTask(SearchBookcaseFragment fragment, int type) {
        taskType = type;
        owner = fragment;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                SearchBookcaseFragment fragment = owner;
                // wait until the bookcase sync reports it is active
                while (true) {
                    // Creates the shared instance when it is absent, so the loop never reads a
                    // null instance.
                    if (BookcaseSync.instance == null) {
                        BookcaseSync.instance = new BookcaseSync();
                    }
                    BookcaseSync sync = BookcaseSync.instance;
                    if (sync.active) {
                        break;
                    }
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                fragment.reloadHandler.sendEmptyMessage(0);
                return;
            }
            // Runs off the UI thread and leaves view updates to type 2; the adapter is stored on
            // the fragment before the search so type 2 can attach it.
            case 1: {
                SearchBookcaseFragment fragment = owner;
                int type = fragment.bookcaseType;
                FragmentActivity activity = fragment.getActivity();
                Context context = fragment.getContext();
                TaggedCallbackHolder actionListener = fragment.actionListener;
                String tag = fragment.tag;
                MyContentItemsAdapter bookcaseAdapter = new MyContentItemsAdapter(type, activity, context, tag, actionListener);
                fragment.adapter = bookcaseAdapter;
                bookcaseAdapter.setDataLoader(fragment);
                int searchType = fragment.bookcaseType;
                // Ensures the shared instance exists before the static bookcase load.
                if (BookcaseSync.instance == null) {
                    BookcaseSync.instance = new BookcaseSync();
                }
                ArrayList books = BookcaseSync.loadBookcase();
                String keyword = fragment.keyWord;
                bookcaseAdapter.searchBooks(searchType, books, keyword);
                // If the fragment was detached during the search, there is no activity to post to.
                FragmentActivity host = fragment.getActivity();
                if (host != null) {
                    host.runOnUiThread(new LoadTask(fragment, 2));
                }
                return;
            }
            case 2: {
                SearchBookcaseFragment fragment = owner;
                RecyclerView recyclerView = fragment.listView;
                recyclerView.setAdapter(fragment.adapter);
                SwipeRefreshLayout swipeLayout = fragment.swipeRefreshLayout;
                swipeLayout.setRefreshing(false);
                boolean paused = fragment.paused;
                Context context = fragment.getContext();
                BookcaseUtils.showServerSyncToast(context, paused);
                return;
            }
            default: {
                // The list and the adapter may each be null here, and each step is skipped when
                // its object is missing.
                SearchBookcaseFragment fragment = owner;
                RecyclerView recyclerView = fragment.listView;
                if (recyclerView != null) {
                    recyclerView.setAdapter(fragment.adapter);
                }
                MyContentItemsAdapter bookcaseAdapter = fragment.adapter;
                if (bookcaseAdapter != null) {
                    RecyclerView list = fragment.listView;
                    ArrayList items = fragment.items;
                    bookcaseAdapter.setBooks(list, items);
                }
                return;
            }
        }
    }
}
