/*
 * Handles the three choices of the rating reminder dialog owned by RatingBoosterManager: rate in
 * the store, report a problem, or postpone. The first two start an activity and dismiss
 * manager.dialog. When the manager has a MultiplexAdapter callback, they also send an analytics
 * event about the book selected in the adapter behind it. Postponing only writes preferences and
 * dismisses.
 */
package app.account2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.tools.ReportActivity;

import app.support.AnalyticsTracker;
import app.support.CategoryLookup;
import app.support.MultiplexAdapter;
import kotlin.jvm.internal.Intrinsics;

import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
public final class RatingBoosterClickListener implements View.OnClickListener {
    /**
     * 0 opens the store page, 1 opens the report screen, and every other value postpones the
     * reminder.
     */
    public final int actionType;
    public final RatingBoosterManager manager;
    public final Context context;

    public RatingBoosterClickListener(RatingBoosterManager manager, Context context, int actionType) {
        this.actionType = actionType;
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0: {
                Context context = this.context;
                // The market URI names this app's own package, so the store page is the app's own
                // listing; startActivity throws if no installed activity handles that scheme.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                context.startActivity(new Intent("android.intent.action.VIEW", uri));
                RatingBoosterManager manager = this.manager;
                // manager.dialog must already be set, since it is used here without a null check.
                manager.dialog.dismiss();
                MultiplexAdapter callback = manager.callback;
                if (callback != null) {
                    // The callback target must be a MyContentItemsAdapter, or this cast throws.
                    MyContentItemsAdapter adapter = (MyContentItemsAdapter) callback.target;
                    ElementDetail book = adapter.getSelectedBook();
                    // The event is sent only when the selected book exists and has both a category
                    // id and a title. Each check calls getSelectedBook again, so the later
                    // checkNotNull calls hold only while the selection does not change between
                    // calls.
                    if ((book != null ? book.getCategoryId() : null) != null) {
                        ElementDetail book1 = adapter.getSelectedBook();
                        if ((book1 != null ? book1.getTitle() : null) != null) {
                            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                            CategoryLookup lookup = CategoryLookup.getInstance();
                            ElementDetail book2 = adapter.getSelectedBook();
                            Intrinsics.checkNotNull(book2);
                            // The category id is turned into a path string through CategoryLookup
                            // and sent as the event category, with the book title as the last
                            // argument.
                            String categoryPath = lookup.getChinesePathById(book2.getCategoryId());
                            ElementDetail book3 = adapter.getSelectedBook();
                            Intrinsics.checkNotNull(book3);
                            String filterPath = book3.getTitle();
                            tracker.sendEvent(adapter.getActivity(), categoryPath, "\u8a55\u5206\u63d0\u9192 - \u524d\u5f80\u8a55\u5206", filterPath);
                        }
                    }
                }
                return;
            }
            case 1: {
                Context context = this.context;
                Intent intent = new Intent(context, ReportActivity.class);
                // The reportType extra is the only data passed to ReportActivity.
                intent.putExtra("reportType", "ratingbooster");
                context.startActivity(intent);
                RatingBoosterManager manager = this.manager;
                manager.dialog.dismiss();
                MultiplexAdapter callback = manager.callback;
                if (callback != null) {
                    MyContentItemsAdapter adapter = (MyContentItemsAdapter) callback.target;
                    ElementDetail book = adapter.getSelectedBook();
                    if (book != null && book.getCategoryId() != null) {
                        ElementDetail book1 = adapter.getSelectedBook();
                        Intrinsics.checkNotNull(book1);
                        if (book1.getTitle() != null) {
                            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                            CategoryLookup lookup = CategoryLookup.getInstance();
                            ElementDetail book2 = adapter.getSelectedBook();
                            Intrinsics.checkNotNull(book2);
                            String categoryPath = lookup.getChinesePathById(book2.getCategoryId());
                            ElementDetail book3 = adapter.getSelectedBook();
                            Intrinsics.checkNotNull(book3);
                            String filterPath = book3.getTitle();
                            // Same selection checks and event as the store branch; only the event
                            // label differs.
                            tracker.sendEvent(adapter.getActivity(), categoryPath, "\u8a55\u5206\u63d0\u9192 - \u554f\u984c\u56de\u5831", filterPath);
                        }
                    }
                }
                return;
            }
            default: {
                RatingBoosterManager manager = this.manager;
                // Postponing records a flag and the current time in milliseconds in the setting
                // preferences; RatingBoosterManager.checkVersionChange clears both when the app
                // version changes.
                SharedPreferences sharedPreferences = this.context.getSharedPreferences("setting", Context.MODE_PRIVATE);
                // commit writes synchronously on the calling thread, so the click handler waits
                // for both disk writes.
                sharedPreferences.edit().putBoolean("ratingbooster_count_reset_next_month_flag", true).commit();
                sharedPreferences.edit().putLong("ratingbooster_count_reset_next_month", System.currentTimeMillis()).commit();
                manager.dialog.dismiss();
                return;
            }
        }
    }
}
