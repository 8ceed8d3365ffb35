/*
 * Runs one of several bookcase-screen jobs against a single fragment as a Runnable. The label
 * refresh chains into the filter-label job by posting a new instance to the activity's UI thread,
 * and both the label refresh and the grid rebind end by leaving selection mode through the
 * fragment's status listener. The analytics job reads the bookcase list from BookcaseSync, folders
 * from LocalDatabase and category paths from CategoryLookup, and creates BookcaseSync's shared
 * instance when none exists. Fragment getters that the code passes to checkNotNull must return
 * non-null values, or the job throws a NullPointerException.
 */
package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.jvm.internal.Intrinsics;
import java.util.Collections;
import app.fontcache.FontCacheHelper;
import database.LocalDatabase;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.analytics2.ReverseIntKeyComparator;
import app.text.StringFormatter;
import app.support.CategoryLookup;
import app.support.ToastHelper;
import app.account2.BookcaseSync;
import kotlin.text.StringsKt;
import kotlin.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.caldenor.prisaria.view.BookcaseRecycleView;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.view.RecyclerViewEmptySupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * One Runnable for several fragment jobs, chosen by taskType. 0 refreshes the sort and filter labels, 1 logs the
 * open_library event, 2 updates the filter button label, 3 rebinds the grid and 4 shows the
 * sdcardtosmall1 toast. Any other value starts the refresh spinner.
 */
public final class BookcaseTask implements Runnable {

    /**
     * Picks the job in run(); it is fixed at construction, so each posted instance always does the
     * same job.
     */
    public final int taskType;
    public final BookcaseItemsModuleFragment fragment;

    public BookcaseTask(BookcaseItemsModuleFragment fragment, int taskType) {
        this.taskType = taskType;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final BookcaseItemsModuleFragment fragment = this.fragment;
        switch (this.taskType) {
            case 0:
                final int cooldownDays =
                    BookcaseItemsModuleFragment.Companion.getDefaultCode();
                Intrinsics.checkNotNullParameter(fragment,
                    "this$0");

                // Order here: the sort label is refreshed directly, the filter label is queued as
                // a type-2 task, and only then is selection mode left.
                fragment.updateSortLabel();

                final Activity activity = fragment.getActivity();
                // Without an attached activity the filter-label update is skipped but the rest
                // still runs; runOnUiThread runs the task at once when already on the UI thread
                // and posts it otherwise.
                if (activity != null) {
                    activity.runOnUiThread(
                        new BookcaseTask(fragment, 2));
                }

                BookcaseActions statusListener =
                    fragment.getStatusListener();
                // A missing status listener makes checkNotNull throw a NullPointerException before
                // exitSelectMode is reached.
                Intrinsics.checkNotNull(statusListener);
                statusListener.exitSelectMode();

                break;

            case 1:
                int cooldownDays2 =
                    BookcaseItemsModuleFragment.Companion.getDefaultCode();
                Intrinsics.checkNotNullParameter(fragment,
                    "this$0");
                final Context context = fragment.context;
                Intrinsics.checkNotNullExpressionValue(
                    context,
                    "context");

                // Creates the shared BookcaseSync instance on first use; its running flag later
                // decides private_mode.
                if (BookcaseSync.instance == null) {
                    BookcaseSync.instance =
                        new BookcaseSync();
                }

                BookcaseSync instance =
                    BookcaseSync.instance;
                Intrinsics.checkNotNull(instance);

                final FirebaseAnalytics analytics =
                    FirebaseAnalytics.getInstance(context);
                Intrinsics.checkNotNullExpressionValue(
                    analytics,
                    "getInstance(context)");

                final Bundle bundle = new Bundle();
                // quantity is the size of the list this call returns; loadBookcase is called again
                // for the video count and for the category count, so the three figures come from
                // separate calls.
                bundle.putInt("quantity",
                    BookcaseSync.loadBookcase().size());

                final ArrayList selectedItems =
                    BookcaseSync.loadBookcase();
                final ArrayList selectedTypes =
                    new ArrayList();

                final ArrayList allItems =
                    selectedItems;
                final Iterator iterator =
                    allItems.iterator();

                while (iterator.hasNext()) {
                    final Object next = iterator.next();
                    final ElementDetail detail =
                        (ElementDetail) next;

                    // Types "6" and "7" count as video; areEqual compares null-safely, so a book
                    // with no type counts as neither. For books of types 6, 7 and 1 the value is
                    // 2.
                    if (Intrinsics.areEqual(
                        detail.getType(), "6") ||
                        Intrinsics.areEqual(
                            detail.getType(), "7")) {
                        selectedTypes.add(next);
                    }
                }

                bundle.putInt("quantity_video",
                    selectedTypes.size());

                final int folderCount =
                    LocalDatabase.getFolders().size();
                bundle.putInt("quantity_folder",
                    folderCount);

                // private_mode is "enable" when the BookcaseSync instance reports running and
                // "disable" otherwise.
                final String privateMode;
                if (instance.running) {
                    privateMode = "enable";
                } else {
                    privateMode = "disable";
                }
                bundle.putString("private_mode",
                    privateMode);

                final Map categoryCountMap = new HashMap();
                final Iterator itemIterator =
                    BookcaseSync.loadBookcase()
                        .iterator();

                while (itemIterator.hasNext()) {
                    final ElementDetail item =
                        (ElementDetail) itemIterator.next();

                    // Each book's category id is turned into a path string by CategoryLookup;
                    // books whose path is null or empty are not counted.
                    final CategoryLookup lookup =
                        CategoryLookup.getInstance();
                    final String chinesePath =
                        lookup.getChinesePathById(
                            item.getCategoryId());

                    if (chinesePath != null &&
                        chinesePath.length() != 0) {

                        final Integer currentCount;

                        // Counts books per path: a first hit stores 1 and later hits add 1, so
                        // three books under path A and one under B give {A=3, B=1}.
                        if (categoryCountMap.containsKey(chinesePath)) {
                            final Object countObj =
                                categoryCountMap.get(chinesePath);
                            Intrinsics.checkNotNull(countObj);
                            currentCount = ((Number) countObj).intValue() + 1;
                        } else {
                            currentCount = 1;
                        }

                        categoryCountMap.put(
                            chinesePath, currentCount);
                    }
                }

                // Copies the map into Pair items. No entries give the shared empty list,
                // one entry gives a singleton list, and more give an ArrayList sized to the map.
                final List entryList;
                if (categoryCountMap.size() == 0) {
                    entryList = EmptyList.INSTANCE;
                } else {
                    final Set entrySet =
                        categoryCountMap.entrySet();
                    final Iterator entryIterator =
                        entrySet.iterator();

                    if (!entryIterator.hasNext()) {
                        entryList = EmptyList.INSTANCE;
                    } else {
                        final Entry firstEntry =
                            (Entry) entryIterator.next();

                        if (!entryIterator.hasNext()) {
                            entryList =
                                Collections.singletonList(
                                    new Pair(
                                        firstEntry.getKey(),
                                        firstEntry.getValue()));
                        } else {
                            final ArrayList entries =
                                new ArrayList(
                                    categoryCountMap.size());

                            entries.add(new Pair(
                                firstEntry.getKey(),
                                firstEntry.getValue()));

                            do {
                                final Entry nextEntry =
                                    (Entry) entryIterator.next();
                                entries.add(new Pair(
                                    nextEntry.getKey(),
                                    nextEntry.getValue()));
                            } while (entryIterator.hasNext());

                            entryList = entries;
                        }
                    }
                }

                // ReverseIntKeyComparator sets the order of the pairs, and that order decides
                // which categories come first in the string and so which survive the 100-character
                // cut below.
                final List sorted =
                    CollectionsKt.sortedWith(
                        (Iterable) entryList,
                        new ReverseIntKeyComparator());

                final ArrayList keyList =
                    new ArrayList();

                final Iterator sortedIterator =
                    sorted.iterator();

                while (sortedIterator.hasNext()) {
                    final Pair pair =
                        (Pair) sortedIterator.next();
                    // Only the path strings are kept; the counts are dropped once the order is
                    // set.
                    keyList.add(pair.getFirst());
                }

                // Joins with ", " and no prefix or suffix; limit -1 means no limit, so the "..."
                // marker is never added. Paths A and B give "A, B".
                final String categoryString =
                    CollectionsKt.joinToString(
                        keyList,
                        ", ",
                        "",
                        "",
                        -1,
                        "...",
                        null);

                String finalCategoryString = categoryString;

                // The value is capped at 100 characters. A longer string is first cut to 100
                // characters and then again at the comma position StringUtils.findIndex returns,
                // when there is one.
                // For example, a 130-character list keeps only the part before that comma.
                if (finalCategoryString.length() != 0 &&
                    finalCategoryString.length() > 100) {

                    // The cut uses the last comma within the first 100 characters: if that comma
                    // sits at index 95, characters 0 to 94 remain and the partial name after it is
                    // dropped.
                    final String truncated =
                        categoryString.substring(0, 100);

                    Intrinsics.checkNotNullExpressionValue(
                        truncated,
                        "this as java.lang.String\u2026ing(startIndex, endIndex)");

                    final int commaIndex =
                        truncated.lastIndexOf(",");

                    // With no comma in the first 100 characters, all 100 are kept even if that
                    // splits a path.
                    final String trimmed =
                        truncated.substring(0, commaIndex >= 0 ? commaIndex : truncated.length());

                    Intrinsics.checkNotNullExpressionValue(
                        trimmed,
                        "this as java.lang.String\u2026ing(startIndex, endIndex)");

                    finalCategoryString = trimmed;
                }

                bundle.putString("category_sharing",
                    finalCategoryString);

                // The event carries quantity, quantity_video, quantity_folder, private_mode and
                // category_sharing; an empty bookcase logs zeros and an empty category string.
                analytics.logEvent("open_library", bundle);
                break;

            case 2:
                final int minutes =
                    BookcaseItemsModuleFragment.Companion.getDefaultCode();
                Intrinsics.checkNotNullParameter(fragment,
                    "this$0");

                // The number of selected filters for the fragment's content type comes from the
                // stored filter set.
                final int activeFilterCount =
                    FontCacheHelper.loadFilterSet(fragment.getContentType())
                        .countSelected();

                final TextView filterButtonView = fragment.getFilterButton();
                // Without a filter button nothing changes. With zero selected filters the label is
                // the plain Filters text; otherwise the count is appended, wrapped by
                // StringFormatter.wrap with "(" and ")".
                if (filterButtonView != null) {
                    filterButtonView.setText(
                        fragment.getString(R.string.Filters)
                            + (activeFilterCount > 0
                                ? StringFormatter.wrap(activeFilterCount, "(", ")")
                                : ""));
                }
                break;

            case 3:
                Intrinsics.checkNotNullParameter(fragment,
                    "this$0");

                // Rebinding order: the adapter is set on the list view, then given the fragment's
                // current book list, then selection mode is left; a null view, adapter, list or
                // listener makes checkNotNull throw.
                final RecyclerViewEmptySupport booksView =
                    fragment.getBooksView();
                Intrinsics.checkNotNull(booksView);
                booksView.setAdapter(fragment.getGridAdapter());

                final MyContentItemsAdapter gridAdapter =
                    fragment.getGridAdapter();
                Intrinsics.checkNotNull(gridAdapter);
                final BookcaseRecycleView gridView =
                    fragment.getBooksView();
                final ArrayList allBooks =
                    fragment.getBookList();
                Intrinsics.checkNotNull(allBooks);
                gridAdapter.setBooks(allBooks);

                BookcaseActions gridStatusListener =
                    fragment.getStatusListener();
                Intrinsics.checkNotNull(gridStatusListener);
                gridStatusListener.exitSelectMode();

                break;

            case 4:
                Intrinsics.checkNotNullParameter(fragment,
                    "this$0");
                // The message is read through the fragment's context field, so that field must be
                // non-null here or getString throws.
                final Context toastContext = fragment.context;
                final String toastString =
                    toastContext.getString(
                        com.example.pubushow.R.string.sdcardtosmall1);
                ToastHelper.showToast(toastContext, 20, toastString);
                break;

            default:
                Intrinsics.checkNotNullParameter(fragment,
                    "this$0");
                final int placeholder =
                    BookcaseItemsModuleFragment.Companion.getDefaultCode();

                // Any taskType outside 0 to 4 lands here. The condition below is constant true, so
                // the swipe layout is always made visible and its spinner started; with no swipe
                // layout nothing happens.
                if (fragment.getSwipeLayout() != null) {
                    fragment.getSwipeLayout().setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);

                    final SwipeRefreshLayout swipeLayout =
                        fragment.getSwipeLayout();
                    Intrinsics.checkNotNull(swipeLayout);
                    swipeLayout.setRefreshing(true);
                }
        }
    }
}
