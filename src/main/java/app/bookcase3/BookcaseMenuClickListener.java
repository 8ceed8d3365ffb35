/*
 * Turns a tap on a bookcase menu button into an action on the owning fragment, chosen by the
 * menuItem fixed at construction. Delete records the user's agreement in shared preferences, and
 * sort and view mode open dialogs in the fragment's child fragment manager. Filter gathers channel
 * ids from the fragment's lists and passes them to BookcaseFilterActivity through its static
 * fields before starting it. That filter path needs a non-null grid adapter, or checkNotNull
 * throws.
 */
package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;

import com.caldenor.prisaria.BookcaseFilterActivity;
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.caldenor.prisaria.view.SortOptionsBottomSheet;
import com.caldenor.prisaria.view.ViewModeDialog;
import com.caldenor.network.beans.sub.ElementDetail;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Click listener for bookcase menu buttons.
 * Covers delete, sort, filter, and view-mode buttons.
 *
 * @see BookcaseItemsModuleFragment
 */
public final class BookcaseMenuClickListener implements View.OnClickListener {

    /** The owning bookcase fragment. */
    public final BookcaseItemsModuleFragment fragment;

    /** Which menu item was clicked: 0=delete, 1=sort, 2=filter, 3=viewMode. */
    public final int menuItem;

    /**
     * Constructs a new listener.
     *
     * @param fragment
     *            the owning bookcase fragment
     * @param menuItem
     *            the menu item type
     */
    public BookcaseMenuClickListener(
        final BookcaseItemsModuleFragment fragment,
        final int menuItem
    ) {

        this.menuItem = menuItem;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        final BookcaseItemsModuleFragment fragment = this.fragment;
        switch (this.menuItem) {
            case 0: {
                final int cooldownDays = BookcaseItemsModuleFragment.Companion.getDefaultCode();

                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The tooltip is hidden even when no context is available; only the preference
                // write depends on the context.
                fragment.hideDeleteTooltip();

                if (fragment.getContext() != null) {
                    final Context context = fragment.getContext();
                    Intrinsics.checkNotNull(context);

                    final SharedPreferences prefs = context.getSharedPreferences(
                        "tooltips",
                        0
                    );

                    // Stores delete_agreed = true in the private "tooltips" file (mode 0 is
                    // MODE_PRIVATE); apply() writes asynchronously and reports no failure.
                    prefs.edit().putBoolean("delete_agreed", true).apply();
                }
                return;
            }

            case 1: {
                final int dialogWidth = BookcaseItemsModuleFragment.Companion.getDefaultCode();

                Intrinsics.checkNotNullParameter(fragment, "this$0");

                final SortOptionsBottomSheet sheet = new SortOptionsBottomSheet();
                // The sheet gets the fragment's content type before it is shown; showNow adds it
                // under the tag "sort" and commits at once rather than on a later frame.
                sheet.setSortType(fragment.getContentType());

                final FragmentManager manager = fragment.getChildFragmentManager();
                sheet.showNow(manager, "sort");
                return;
            }

            case 2: {
                final int dialogHeight = BookcaseItemsModuleFragment.Companion.getDefaultCode();

                Intrinsics.checkNotNullParameter(fragment, "this$0");

                // Channel ids from the adapter's sorted and filtered list, kept in first-seen
                // order; books without a channel id are skipped, and a missing adapter or list
                // leaves the set empty.
                final Set channelIds = new LinkedHashSet();

                final MyContentItemsAdapter bookAdapter = fragment.getGridAdapter();
                if (bookAdapter != null) {
                    final Iterable allBooks = bookAdapter.getSortedAndFilteredBookList();

                    if (allBooks != null) {
                        for (Object bookObj : allBooks) {
                            final ElementDetail detail = (ElementDetail) bookObj;
                            if (detail.getChannelId() != null) {
                                final String channelId = detail.getChannelId();
                                Intrinsics.checkNotNullExpressionValue(channelId, "it.channelId");
                                channelIds.add(channelId);
                            }
                        }
                    }
                }

                // Channel ids of the fragment's own book list; the HashSet drops duplicates, so
                // ten books on channel "5" add one entry.
                final Set selectedChannels = new HashSet();

                final Iterable displayedBooks = (Iterable) fragment.getBookList();
                if (displayedBooks != null) {
                    for (Object bookObj : displayedBooks) {
                        final ElementDetail detail = (ElementDetail) bookObj;
                        if (detail.getChannelId() != null) {
                            selectedChannels.add(detail.getChannelId());
                        }
                    }
                }

                final int previousFilterType = BookcaseFilterActivity.filterType;
                final int contentType = fragment.getContentType();

                final MyContentItemsAdapter gridAdapter = fragment.getGridAdapter();
                // Unlike the null-checked loop above, this step needs the adapter: a null adapter
                // makes checkNotNull throw a NullPointerException.
                Intrinsics.checkNotNull(gridAdapter);
                final ArrayList allDetail = gridAdapter.getSortedAndFilteredBookList();

                Intrinsics.checkNotNullParameter(allDetail, "allDetail");

                // The intent carries no extras, so the content type, book list and selected
                // channels reach the filter screen only through these static fields, which must be
                // set before the activity starts.
                BookcaseFilterActivity.filterType = contentType;
                BookcaseFilterActivity.channelItems = allDetail;
                BookcaseFilterActivity.selectedChannels =
                    (HashSet) selectedChannels;

                final Context context = fragment.getContext();
                final Intent intent = new Intent(context, BookcaseFilterActivity.class);
                // The outcome returns to the fragment's onActivityResult with request code 123.
                fragment.startActivityForResult(intent, 123);
                return;
            }

            // Any menuItem other than 0, 1 or 2, including 3, opens the view-mode dialog,
            // committed at once under the tag "viewmode".
            default: {
                final int dialogMaxWidth = BookcaseItemsModuleFragment.Companion.getDefaultCode();

                Intrinsics.checkNotNullParameter(fragment, "this$0");

                final ViewModeDialog dialog = new ViewModeDialog();
                final FragmentManager manager = fragment.getChildFragmentManager();

                dialog.showNow(manager, "viewmode");
            }
        }
    }
}
