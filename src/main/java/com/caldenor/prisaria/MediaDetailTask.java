/*
 * Runs one of three jobs for MediaDetailActivity, chosen by kind. Kind 0 records the media id and
 * binds the loaded detail and query result. Kind 1 finds the product's element and sends it to
 * clickHandler as a msgUpdateButtons message, or asks PrisaRiaHelper to load it. Every other kind
 * resizes the content web view through a JavaScript call.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import app.account2.BookcaseSync;
import database.LocalDatabase;
import kotlin.jvm.internal.Intrinsics;
import app.text.PrisaRiaHelper;

import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.QueryResultBean;
import com.caldenor.network.beans.sub.ElementDetail;

public final class MediaDetailTask implements Runnable {
    /**
     * 0 binds the detail, 1 updates the buttons, and any other value resizes the web view.
     */
    public final int kind;
    public final MediaDetailActivity activity;

    public MediaDetailTask(MediaDetailActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaDetailActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                int i = MediaDetailActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The detail and the query result must both be present, and the detail must carry
                // a media id; otherwise the task returns without binding anything.
                if (activity.bookDetail != null && activity.queryResult != null && activity.bookDetail.getMediaId() != null) {
                    BookDetailBean bookDetailBean = activity.bookDetail;
                    Intrinsics.checkNotNull(bookDetailBean);
                    String mediaId = bookDetailBean.getMediaId();
                    Intrinsics.checkNotNullExpressionValue(mediaId, "mediaDetail!!.mediaId");
                    activity.mediaId = mediaId;
                    QueryResultBean queryResultBean = activity.queryResult;
                    Intrinsics.checkNotNull(queryResultBean);
                    activity.bindDetail(bookDetailBean, queryResultBean);
                    return;
                }
                return;
            case 1:
                i = MediaDetailActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (activity.bookDetail != null) {
                    MediaDetailActivity mediaDetailActivity = activity;
                    BookDetailBean bookDetailBean2 = activity.bookDetail;
                    Intrinsics.checkNotNull(bookDetailBean2);
                    // The lookup is by product id and replaces any earlier elementDetail; without
                    // a detail, the previous value is kept.
                    mediaDetailActivity.elementDetail = LocalDatabase.findProductElement(bookDetailBean2.getProductId());
                }
                Message msg = new Message();
                msg.what = activity.msgUpdateButtons;
                ElementDetail elementDetail = activity.elementDetail;
                Handler handler = activity.clickHandler;
                // An element found locally is sent at once, and no loading work is started.
                if (elementDetail != null) {
                    msg.obj = elementDetail;
                    handler.sendMessage(msg);
                    return;
                }
                // The BookcaseSync singleton is created here if it does not exist yet.
                if (BookcaseSync.instance == null) {
                    BookcaseSync.instance = new BookcaseSync();
                }
                BookcaseSync bookcaseSync = BookcaseSync.instance;
                Intrinsics.checkNotNull(bookcaseSync);
                // With the bookcase synced or without a book detail, the message is still sent,
                // carrying whatever elementDetail holds, possibly null, so the handler gets a reply
                // on this path.
                if (bookcaseSync.active || activity.bookDetail == null) {
                    msg.obj = activity.elementDetail;
                    handler.sendMessage(msg);
                    return;
                }
                Context context = activity.context;
                Intrinsics.checkNotNullExpressionValue(context, "context");
                PrisaRiaHelper helper = activity.textHelper;
                int listType = activity.bookListType;
                BookDetailBean bookDetailBean3 = activity.bookDetail;
                Intrinsics.checkNotNull(bookDetailBean3);
                String productId = bookDetailBean3.getProductId();
                Intrinsics.checkNotNullExpressionValue(productId, "mediaDetail!!.productId");
                helper.getClass();
                // Here the message is not sent directly. It goes with the activity into a kind-0
                // LambdaDispatch, which is passed to loadElement together with the list type and
                // product id.
                PrisaRiaHelper.loadElement(listType, context, productId, new LambdaDispatch(0, msg, activity));
                return;
            case 2:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                WebView webView = activity.contentWebView;
                if (webView != null) {
                    // The page-side MyApp.resize receives the body height plus 24, so a body 600
                    // high gives resize(624).
                    webView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height + 24)");
                    return;
                } else {
                    // An unset contentWebView raises Kotlin's uninitialized-property exception
                    // naming wvContent, so no resize takes place.
                    Intrinsics.throwUninitializedPropertyAccessException("wvContent");
                    throw null;
                }
            default:
                // Any kind other than 0, 1 or 2 behaves exactly like kind 2.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                WebView webView2 = activity.contentWebView;
                if (webView2 != null) {
                    webView2.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height + 24)");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("wvContent");
                    throw null;
                }
        }
    }
}
