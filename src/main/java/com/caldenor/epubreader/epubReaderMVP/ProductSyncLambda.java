/*
 * Zero-argument callback whose kind picks one of several unrelated actions on three untyped slots.
 * The actions are loading webview content at a position, logging a recommendation notice for
 * analytics, running an action and then wiring a cart click listener, or clearing cached download
 * state and queueing a download. Each slot is cast to the type its kind expects only when invoked,
 * so a mismatched object fails with ClassCastException at that point.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.app.Activity;
import android.widget.RelativeLayout;

import app.bookdetail.ui.HomeContentUtils;
import app.cache2.ElementDetailHolder;
import app.download2.DownloadManager;
import account.ui.ShoppingCartClickListener;
import app.support.AnalyticsTracker;
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import com.caldenor.prisaria.localNotification.DailyNewProductListReceiver;
import com.caldenor.network.beans.sub.ElementDetail;

import java.util.ArrayList;

public final class ProductSyncLambda extends Lambda implements Function0 {

    /**
     * Nothing checks these slots at construction; a wrong type surfaces only in invoke.
     */
    public final Object target;
    public final Object value;
    public final Object extra;
    public final int kind;

    /**
     * Kind 0: NAEpubWebview, Ref.IntRef, any extra. Kind 2: Function0, RelativeLayout, Activity.
     * Kind 3: MyContentItemsAdapter, ElementDetail, String. Other kinds: MyContentItemsAdapter, ElementDetail,
     * Ref.ObjectRef holding a String.
     */
    public ProductSyncLambda(Object target, Object value, Object extra, int kind) {
        super(0);
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Builds kind 1: target is the receiver, value is the ObjectRef holding the user id, and extra
     * is a Pair whose second element is the product list.
     */
    public ProductSyncLambda(DailyNewProductListReceiver receiver, HomeContentUtils ctx, Ref.ObjectRef userIdRef, Pair pair) {
        super(0);
        this.kind = 1;
        this.target = receiver;
        this.value = userIdRef;
        this.extra = pair;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                // The IntRef is read when invoked, not when built, so a position changed after
                // construction is the one loaded.
                int position = ((Ref.IntRef) value).element;
                Object extra = this.extra;
                ((com.caldenor.epubreader.epubReaderMVP.NAEpubWebview) target).loadContent(position, extra);
                return Unit.INSTANCE;
            }
            case 1: {
                String userId = (String) ((Ref.ObjectRef) value).element;
                ArrayList products = (ArrayList) ((Pair) extra).getSecond();
                DailyNewProductListReceiver receiver = (DailyNewProductListReceiver) target;
                // getClass() here only forces a NullPointerException when the receiver is null.
                receiver.getClass();
                // Both checks throw before any analytics call if the user id or the product list
                // is null.
                Intrinsics.checkNotNullParameter(userId, "userId");
                Intrinsics.checkNotNullParameter(products, "products");
                // Current time rendered in yyyyMMdd form: eight digits of year, month and day.
                String dateString = com.facebook.login.ProxySettings.formatTime(System.currentTimeMillis(), "yyyyMMdd");
                Intrinsics.checkNotNullExpressionValue(dateString, "dateString");
                ArrayList list = HomeContentUtils.productIdsOf(products);
                AnalyticsTracker.getInstance().trackRecommendedNotice(receiver.context, userId, "1", dateString, list);
                return Unit.INSTANCE;
            }
            // The wrapped action runs first; the layout gets its new click listener only after
            // that action returns, and not at all if it throws.
            case 2: {
                ((Function0) target).invoke();
                Activity activity = (Activity) extra;
                ShoppingCartClickListener listener = new ShoppingCartClickListener(activity, 1);
                RelativeLayout layout = (RelativeLayout) value;
                layout.setOnClickListener(listener);
                return Unit.INSTANCE;
            }
            case 3: {
                // Kind 3 and the default share the same steps and differ only in where the user id
                // comes from: a plain String here, an ObjectRef's element below.
                ElementDetailHolder.getInstance().clear();
                MyContentItemsAdapter adapter = (MyContentItemsAdapter) target;
                adapter.clearDownloadStates();
                adapter.clearAnimatedMap();
                adapter.clearDownloadTypeCache();
                // Cached download state is cleared and the loading dialog dismissed before the new
                // task is queued.
                adapter.getLoadingDialog().dismissDialog();
                DownloadManager downloadManager = DownloadManager.getInstance();
                String extra = (String) this.extra;
                // Lowercased with the default locale, so for example ABC12 becomes abc12; a null
                // extra throws NullPointerException here.
                String userId = extra.toLowerCase();
                Intrinsics.checkNotNullExpressionValue(userId, "this as java.lang.String).toLowerCase()");
                ElementDetail detail = (ElementDetail) value;
                downloadManager.addDownloadTask(adapter.getContext(), detail, userId, true);
                return Unit.INSTANCE;
            }
            default: {
                ElementDetailHolder.getInstance().clear();
                MyContentItemsAdapter adapter = (MyContentItemsAdapter) target;
                adapter.clearDownloadStates();
                adapter.clearAnimatedMap();
                adapter.clearDownloadTypeCache();
                adapter.getLoadingDialog().dismissDialog();
                DownloadManager downloadManager = DownloadManager.getInstance();
                ElementDetail detail = (ElementDetail) value;
                // The ObjectRef is read at invoke time, so the latest id stored in it is used.
                String userId = (String) ((Ref.ObjectRef) extra).element;
                userId = userId.toLowerCase();
                Intrinsics.checkNotNullExpressionValue(userId, "this as java.lang.String).toLowerCase()");
                downloadManager.addDownloadTask(adapter.getContext(), detail, userId, true);
                return Unit.INSTANCE;
            }
        }
    }

}
