/*
 * Refreshes a bookcase fragment's book list in two stages chosen by kind. For any kind other than
 * 0, it updates cached download progress from the adapter's state map, re-sorts the fragment's
 * books, stores the sorted list and posts a kind-0 instance to the activity's UI thread. Kind 0
 * ends one loading step, reports the loaded books, stops the swipe-refresh spinner and gives the
 * current list to the grid adapter. The non-zero stage requires the adapter and the book list to
 * exist, while kind 0 skips its work when either is missing.
 */
package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.caldenor.prisaria.view.BookcaseRecycleView;

import java.util.ArrayList;
import java.util.HashMap;

import app.bookcase2.BookcaseCache;
import app.log.DebugUtils;
import app.readinglist.ReadingListHelper;

import kotlin.jvm.internal.Intrinsics;

public final class BookcaseRefreshRunnable implements Runnable
{
    public final int kind;
    public final BookcaseItemsModuleFragment fragment;

    public BookcaseRefreshRunnable(BookcaseItemsModuleFragment fragment, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        switch (this.kind)
        {
            case 0:
            {
                int mediaInfo = BookcaseItemsModuleFragment.Companion.getDefaultCode();
                // The loading count drops before the null checks, so it is decremented even when
                // no books are shown.
                BookcaseItemsModuleFragment.Companion.decrementLoading(this.fragment);
                ArrayList books = this.fragment.getBookList();
                if (books != null && this.fragment.getGridAdapter() != null)
                {
                    BookcaseItemsModuleFragment.Companion.notifyBooksLoaded(this.fragment, books);
                    SwipeRefreshLayout swipeLayout = this.fragment.getSwipeLayout();
                    // Once books and adapter are present, the swipe layout is required; a null one
                    // throws here, outside the try block, so the catch below does not handle it.
                    Intrinsics.checkNotNull(swipeLayout);
                    swipeLayout.setRefreshing(false);

                    try
                    {
                        if (this.fragment.getGridAdapter() != null)
                        {
                            RecyclerView booksView = this.fragment.getBooksView();
                            if (booksView != null)
                            {
                                // With no item animator, replacing the whole list is not animated
                                // item by item.
                                booksView.setItemAnimator(null);
                            }

                            MyContentItemsAdapter adapter = this.fragment.getGridAdapter();
                            if (adapter != null)
                            {
                                BookcaseRecycleView recycleView = this.fragment.getBooksView();
                                // The list is read again, not reused from books, so the adapter
                                // gets whatever the fragment holds at this moment.
                                ArrayList currentBooks = this.fragment.getBookList();
                                Intrinsics.checkNotNull(currentBooks);
                                adapter.setBooks(recycleView, currentBooks);
                            }

                            DebugUtils.uploadInBackground(this.fragment.context, "user", "[BookCaseFragment] refresh and sort local books finish");
                        }
                    }
                    catch (Exception e)
                    {
                        // An exception from setBooks or the upload is logged with its text and
                        // swallowed, and the spinner stays stopped.
                        DebugUtils.uploadInBackground(this.fragment.context, "user", "[BookCaseFragment] refresh and sort local books fail: " + e);
                        e.printStackTrace();
                    }
                }

                return;
            }
            default:
            {
                //重新整理下載進度
                MyContentItemsAdapter adapter = this.fragment.getGridAdapter();
                Intrinsics.checkNotNull(adapter);
                HashMap statusMap = adapter.getDownloadStateMap();

                // Cached progress is updated from the adapter's download states; a null adapter
                // has already thrown at the check above.
                BookcaseCache.refreshProgress(this.fragment.context, statusMap);

                //重新排序書本
                Context context = this.fragment.context;
                Intrinsics.checkNotNullExpressionValue(context, "context");
                ArrayList books = this.fragment.getBookList();
                Intrinsics.checkNotNull(books);
                // The sorted result replaces the fragment's list, so the UI stage that follows
                // reads this order.
                this.fragment.setBookList(ReadingListHelper.sortReadingItems(context, books));
                // With no activity attached, the UI stage is not posted and the sorted list stays
                // stored without being shown.
                if (this.fragment.getActivity() != null)
                {
                    Activity activity = this.fragment.getActivity();
                    if (activity != null)
                    {
                        // A new kind-0 instance with the same fragment runs the UI-thread half of
                        // this class.
                        activity.runOnUiThread(new BookcaseRefreshRunnable(this.fragment, 0));
                    }
                }

                return;
            }
        }
    }
}
