/*
 * Performs one of three book detail actions chosen by the action code, reading its
 * BookDetailActivity from the host task's target. Code 0 checks library permission for the product
 * with the logged-in user's token, and code 1 makes the same check with a fixed guest token. Any
 * other code records an analytics event for the title and its category path, then opens the book
 * only if storage allows.
 */
package com.caldenor.prisaria;

import android.content.Context;

import app.account2.LoginManager;
import app.network.api.ApiService;
import app.support.AnalyticsTracker;
import app.support.BookFileManager;
import app.support.CategoryLookup;
import app.worker.BackgroundTask;

public final class ProductActionRunnable implements Runnable {
    public final int action;
    public final BackgroundTask host;

    public ProductActionRunnable(BackgroundTask task, int i) {
        this.action = i;
        this.host = task;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                ApiService apiService = ApiService.getInstanceOfType8();
                // The host's target must be a BookDetailActivity with a non-null bookDetail, since
                // the product id is read from it.
                String productId = ((BookDetailActivity) this.host.target).bookDetail.getProductId();
                String userToken = LoginManager.getInstance().userState.token;
                apiService.getClass();
                ApiService.checkLibraryBookPermission(productId, userToken);
                return;
            }

            case 1: {
                ApiService apiService = ApiService.getInstanceOfType8();
                String productId = ((BookDetailActivity) this.host.target).bookDetail.getProductId();
                apiService.getClass();
                ApiService.checkLibraryBookPermission(productId, "GUEST_TOKEN_PLACEHOLDER");
                return;
            }

            default:
                AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
                BookDetailActivity bookDetailActivity = (BookDetailActivity) this.host.target;
                CategoryLookup categoryLookup = CategoryLookup.getInstance();
                BookDetailActivity bookDetailActivity2 = (BookDetailActivity) this.host.target;

                String category = categoryLookup.getChinesePathById(bookDetailActivity2.bookDetail.getCategoryId());
                String title = bookDetailActivity2.bookDetail.getTitle();

                // The event is sent with the category path from CategoryLookup and the book title
                // as its arguments.
                analyticsTracker.sendEvent(bookDetailActivity, category, "\u7dda\u4e0a\u95b1\u8b80", title);

                bookDetailActivity2.getClass();
                // Requires 200 MB of free storage
                if (!BookFileManager.isSdSizeEnough(bookDetailActivity2, 200 * 1024 * 1024)) {
                    Context context = bookDetailActivity2.activity;
                    bookDetailActivity2.showMessage(context, context.getString(R.string.sdcardtosmall1));
                } else {
                    // With enough space a second range check can still show a warning, but
                    // navigation and dialog dismissal go ahead either way.
                    if (BookFileManager.isSdSpaceInRange()) {
                        Context context2 = bookDetailActivity2.activity;
                        bookDetailActivity2.showMessage(context2, context2.getString(R.string.sdcardtosmall_worrying));
                    }
                    bookDetailActivity2.navigateToElement();
                    bookDetailActivity2.bookCacheHelper.dismissDialog();
                }
                return;
        }
    }
}
