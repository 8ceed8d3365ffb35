/*
 * Mode 0 fills the activity's bookDetail and queryResult off the UI thread, then posts
 * MediaDetailTask mode 0 to the UI thread. Any other mode treats action as a collection command:
 * it calls the add or delete service, syncs the local flag, and posts TaskRunnable mode 3 with the
 * service reply.
 */
package com.caldenor.prisaria;

import app.network.api.ApiService;
import app.init.AppStartup;
import app.support.AnalyticsTracker;
import app.support.BookSyncUtils;
import app.support.CategoryLookup;
import app.bookcase.TaskRunnable;
import app.text.PrisaRiaHelper;

import com.caldenor.network.Result;
import com.caldenor.network.beans.QueryResultBean;

/**
 * Background work for the media detail page: loads the detail (mode 0) or updates its collection state.
 */
public final class MediaDetailRunnable implements Runnable {
    public final int mode;
    public final String action;
    public final MediaDetailActivity activity;

    public MediaDetailRunnable(String action, MediaDetailActivity activity, int mode) {
        this.mode = mode;
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MediaDetailActivity activity = this.activity;
        String action = this.action;
        switch (mode) {
            case 0: {
                //注意:需要在UIthread執行任務需要將指令包在 runOnUiThread(runnable)
                if (action != null && action.length() != 0) {
                    // The cart is enabled for list type 2 regardless of the payment setting.
                    activity.cartEnabled = activity.bookListType == 2 || AppStartup.isPaymentOpen(activity.context);
                    int bookListType = activity.bookListType;
                    activity.bookDetail = PrisaRiaHelper.getBookDetail(bookListType, action);

                    // List types 1, 6 and 7 ask the type-2 service, and every other type asks the
                    // type-11 service; both request 50 items starting at offset 0.
                    Result result = bookListType != 1 && bookListType != 6 && bookListType != 7
                            ? ApiService.getInstanceOfType11().getBookLikes(0, 50, action)
                            : ApiService.getInstanceOfType2().getBookLikes(0, 50, action);

                    // queryResult is set to null when the call fails or returns no bean, so the UI
                    // task must accept a null result.
                    activity.queryResult = result.isSuccess() && result.getResultBean() != null
                            ? (QueryResultBean) result.getResultBean() : null;
                    activity.runOnUiThread(new MediaDetailTask(activity, 0));
                    app.analytics2.AnalyticsTracker.logViewItem(activity.context, activity.bookDetail);
                }
                break;
            }
            default: {
                kotlin.jvm.internal.Ref.ObjectRef result = new kotlin.jvm.internal.Ref.ObjectRef();
                // Starts as "", so an action other than the two handled below passes an empty
                // string to TaskRunnable.
                result.element = "";
                if (action.equals("addCollection")) {
                    result.element = ApiService.getInstanceOfType11().addTrackProduct(activity.bookDetail.getProductId(), activity.bookDetail.getPrice());
                    // The local flag is set to true after an add and false after a delete,
                    // whatever the service replied.
                    BookSyncUtils.getInstance().syncBookDetailFlag(activity.bookDetail, true);
                    AnalyticsTracker.getInstance().sendEvent(activity.context, CategoryLookup.getInstance().getChinesePathById(activity.bookDetail.getCategoryId()), "收藏商品", (activity.bookDetail.getPublisher() + "-" + activity.bookDetail.getTitle()));
                } else if (action.equals("deleteCollection")) {
                    result.element = ApiService.getInstanceOfType11().deleteTrackProduct(activity.bookDetail.getProductId());
                    BookSyncUtils.getInstance().syncBookDetailFlag(activity.bookDetail, false);
                }
                //注意:需要在UIthread執行任務需要將指令包在 runOnUiThread(runnable)
                activity.runOnUiThread(new TaskRunnable(action, result, activity, 3));
                break;
            }
        }
    }
}
