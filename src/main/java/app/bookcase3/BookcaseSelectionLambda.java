/*
 * A one-argument function object whose behaviour depends on mode. In mode 0 the argument is a
 * number: 0 opens the folder manager's create-folder dialog for the fragment's content type, and
 * any other value shows the add button, hides the edit bar and puts the status listener into
 * MOVE_MODE for the adapter's current folder. Any other mode takes a list of books, then
 * partitions, filters and sorts it into the fragment's book list and hands the result to the UI
 * thread. It then clears pending entries and requests a sync when none is running. Both paths
 * return Unit.
 */
package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;

import java.util.ArrayList;

import account.ui.SelectionMode;
import app.account2.BookcaseSync;
import app.bookcase2.BookcaseCache;
import app.bookdetail.ui.FolderManager;
import app.readinglist.ReadingListHelper;
import app.registry.ActivityRegistry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BookcaseSelectionLambda extends Lambda implements Function1
{
    public final int mode;
    public final BookcaseItemsModuleFragment fragment;

    public BookcaseSelectionLambda(BookcaseItemsModuleFragment fragment, int mode)
    {
        super(1);
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value)
    {
        switch (this.mode)
        {
            case 0:
                if (((Number)value).intValue() == 0)
                {
                    FolderManager manager = FolderManager.getInstance();
                    this.fragment.getClass();
                    int contentType = this.fragment.getContentType();
                    Activity activity = this.fragment.getActivity();
                    ActivityRegistry listener = new ActivityRegistry(this.fragment, 15);

                    manager.showCreateDialog(contentType, activity, listener);
                }
                else
                {
                    FloatingActionButton addFab = this.fragment.getAddFab();
                    if (addFab != null)
                    {
                        addFab.setVisibility(View.VISIBLE);
                    }

                    View editBar = this.fragment.getEditBar();
                    if (editBar != null)
                    {
                        editBar.setVisibility(View.GONE);
                    }
                    if (this.fragment.getGridAdapter() != null)
                    {
                        BookcaseActions statusList = this.fragment.getStatusListener();
                        // When the adapter exists, the status listener must be set; otherwise this
                        // check throws.
                        Intrinsics.checkNotNull(statusList);
                        SelectionMode mode = SelectionMode.MOVE_MODE;
                       MyContentItemsAdapter gridAdapter = this.fragment.getGridAdapter();
                        Intrinsics.checkNotNull(gridAdapter);
                        statusList.enterMode(mode, gridAdapter.getFolderName());

                    }
                }

                return Unit.INSTANCE;
            default:
                ArrayList bookList = (ArrayList)value;
                // A null list throws here, with the parameter name in the message, before any
                // state changes.
                Intrinsics.checkNotNullParameter(bookList, "bookList");
                if (this.fragment.getGridAdapter() != null)
                {
                    // The pending list is reset before partitioning, even when filtering later
                    // yields null.
                    BookcaseCache.pendingList = new ArrayList<>();
                    kotlin.Pair list = BookcaseCache.partitionBooks(bookList);

                    MyContentItemsAdapter adapter = this.fragment.getGridAdapter();
                    Intrinsics.checkNotNull(adapter);
                    // The last argument is true when no series is set.
                    ArrayList sortedList = adapter.getFilteredList(fragment.getContentType(), list, fragment.bookSeries == null);
                    if (sortedList != null)
                    {
                        Context context = this.fragment.context;
                        Intrinsics.checkNotNullExpressionValue(context, "context");
                        // The same list object is stored on the fragment and passed to
                        // SelectedItemsTask, so both see one list.
                        ReadingListHelper.sortReadingItems(context, sortedList);
                        this.fragment.setBookList(sortedList);
                        Activity activity = this.fragment.getActivity();
                        if (activity != null)
                        {
                            activity.runOnUiThread((Runnable) (new SelectedItemsTask(this.fragment, sortedList)));
                        }
                    }

                    // Pending entries are dropped after each list update, whether or not filtering
                    // produced a list.
                    if (this.fragment.getPendingMap().size() != 0)
                    {
                        this.fragment.getPendingMap().clear();
                    }

                    // The shared BookcaseSync is created on first use, so its running flag can be
                    // read below.
                    if (BookcaseSync.instance == null)
                    {
                        BookcaseSync.instance = new BookcaseSync();
                    }

                    BookcaseSync sync = BookcaseSync.instance;
                    Intrinsics.checkNotNull(sync);
                    // A sync request goes out only when no sync is running; the message's what
                    // code is the fragment's book type.
                    if (!sync.running)
                    {
                        this.fragment.getSyncCallbackHolder().sendEmptyMessage(this.fragment.getTypeBook());
                    }
                }

                return Unit.INSTANCE;
        }
    }
}
