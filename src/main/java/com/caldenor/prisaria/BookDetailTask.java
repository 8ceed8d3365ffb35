/*
 * Runs one of several book-detail jobs for BookDetailActivity off the UI thread, chosen by the
 * type passed to the constructor. Type 2 loads the detail for the activity's productId from a
 * service picked by bookListType and stores it in the activity's bookDetail field. It then reports
 * the detail to the analytics and sync helpers and posts a follow-up runnable to the UI thread
 * that depends on the result. Types 0 and 1 send a permission check whose result is discarded,
 * types 3 and 4 hand off to the activity, and any other type logs the user out.
 */
package com.caldenor.prisaria;

import android.text.TextUtils;

import app.account2.LoginManager;
import app.network.api.ApiService;
import app.crashreport.CrashReporter;
import app.log.DebugUtils;
import app.bookcase.model.SessionManager;
import app.init.AppStartup;
import app.support.AnalyticsTracker;
import app.support.BookSyncUtils;
import app.support.CategoryLookup;
import tasks.TaskRunnable;
import app.analytics2.DeviceUtils;

import com.caldenor.network.Result;
import com.caldenor.network.beans.BookDetailBean;

public final class BookDetailTask implements Runnable {

    public final int type;
    public final BookDetailActivity activity;

    public BookDetailTask(BookDetailActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        BookDetailActivity activity = this.activity;
        switch (type) {
            case 0:
                // Uses the logged-in user's token; bookDetail must already be set, or this line
                // throws a NullPointerException.
                ApiService.getInstanceOfType8().checkLibraryBookPermission(activity.bookDetail.getProductId(), LoginManager.getInstance().userState.token);
                return;
            case 1:
                ApiService.getInstanceOfType8().checkLibraryBookPermission(activity.bookDetail.getProductId(), "YOUR_ACCESS_TOKEN");
                return;
            case 2:
                try {
                    boolean isDetailNull = false;
                    // Computed before the request, with list type 2 counting as logged in without
                    // asking AppStartup.
                    activity.loggedIn = activity.bookListType == 2 || AppStartup.isPaymentOpen(activity.activity);
                    Result result;
                    // List types 1, 6 and 7 share one service, and 3 and 8 both ask the library
                    // endpoint. Any other type leaves result null, which ends the job without
                    // posting anything to the UI thread.
                    switch (activity.bookListType) {
                        case 1:
                        case 6:
                        case 7:
                            result = ApiService.getInstanceOfType2().getBookDetail(activity.productId);
                            break;
                        case 2:
                            result = ApiService.getInstanceOfType11().getBookDetail(activity.productId);
                            break;
                        case 3:
                            result = ApiService.getInstanceOfType8().getLibraryBookDetail(activity.productId, "YOUR_ACCESS_TOKEN");
                            break;
                        case 8:
                            // The library id is read before the wait, polling SessionManager.token
                            // every 500 ms, and the request goes out after the loop even if the
                            // token is still empty.
                            String token = LoginManager.getInstance().userState.libraryId;
                            long waitStart = System.currentTimeMillis();
                            // wait up to 10 seconds for the session token
                            while (TextUtils.isEmpty(SessionManager.token)) {
                                Thread.sleep(500L);
                                if (DeviceUtils.isExpired(10000L, waitStart)) {
                                    break;
                                }
                            }
                            result = ApiService.getInstanceOfType8().getLibraryBookDetail(activity.productId, token);
                            break;
                        default:
                            result = null;
                            break;
                    }

                    if (result != null && result.isSuccess()) {
                        // The activity field is written from this worker thread before the null
                        // check, so a successful result without a bean still replaces any earlier
                        // detail with null.
                        activity.bookDetail = (BookDetailBean) result.getResultBean();
                        if (activity.bookDetail != null) {
                            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                            String categoryPath = CategoryLookup.getInstance().getChinesePathById(activity.bookDetail.getCategoryId());
                            String title = activity.bookDetail.getTitle();
                            tracker.sendEvent(activity, categoryPath, "點擊", title);
                            BookDetailActivity.trackProductPage(activity, activity.bookListType, activity.bookDetail.getTitle());
                            BookSyncUtils.getInstance().syncBookDetail(activity.bookDetail);
                            app.analytics2.AnalyticsTracker.logViewItem(activity.activity, activity.bookDetail);
                        }
                        BookDetailBean detail = activity.bookDetail;
                        // A detail with a product id goes on to UI runnable 27; a null detail or a
                        // missing product id is logged and handled by RemoveFromShelfRunnable.
                        if (detail != null && detail.getProductId() != null) {
                            activity.runOnUiThread(new TaskRunnable(this, 27));
                        } else {
                            if (activity.bookDetail == null) {
                                isDetailNull = true;
                            }
                            DebugUtils.uploadInBackground(activity, "user", "BookDetailActivity This item has already been removed :: detail == null ? :: " + isDetailNull + " detail.getProductId() == null? :: " + !isDetailNull);
                            activity.runOnUiThread(new RemoveFromShelfRunnable(this));
                        }
                    } else if (result != null) {
                        // A non-null result that did not succeed is handed to RemovedItemRunnable
                        // together with that result.
                        activity.runOnUiThread(new RemovedItemRunnable(this, result));
                    }
                } catch (Exception e) {
                    // Any exception, including an interrupt during the token wait, is only printed
                    // and saved as a crash report; no UI runnable is posted.
                    e.printStackTrace();
                    CrashReporter.logMessage("catch exception!! 3455");
                    CrashReporter.saveCrashLog(activity.activity, e);
                }
                return;
            case 3:
                BookDetailActivity.checkLibraryCopyStatus(activity);
                return;
            case 4:
                int defaultType = BookDetailActivity.defaultType;
                activity.scheduleBackgroundTask();
                return;
            // Any type above 4 lands here: the logout runs on this thread before UI runnable 28 is
            // posted.
            default:
                DebugUtils.uploadInBackground(activity, "user", "BookDetailActivity setLogout");
                LoginManager.getInstance().logout();
                activity.runOnUiThread(new TaskRunnable(this, 28));
                return;
        }
    }
}
