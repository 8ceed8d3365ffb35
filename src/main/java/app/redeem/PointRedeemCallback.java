/*
 * Handles the two answers of a redeem confirmation dialog. On confirm it shows a loading dialog
 * from the activity's adRequestConfig holder and makes it non-cancelable. It then runs a
 * RedeemSubmitTask with the user id, payload and point-mall flag on a one-off background executor.
 * Both answers send an analytics event whose action path depends on isPointMall and whose final
 * label differs between confirm and cancel.
 */
package app.redeem;

import android.content.Context;

import com.caldenor.RedeemNowActivity;
import com.caldenor.prisaria.R;
import com.caldenor.epubreader.epubReaderMVP.RedeemSubmitTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.support.AnalyticsTracker;
import app.dialog2.NoticeListener;
import app.util.MultiRoleHolder;

import kotlin.jvm.internal.Intrinsics;

public final class PointRedeemCallback implements NoticeListener {
    public final RedeemNowActivity activity;
    public final String userId;
    public final String payload;
    public final boolean isPointMall;
    public final RedeemNowActivity dialogHost;

    public PointRedeemCallback(RedeemNowActivity activity, String userId, String payload, boolean isPointMall,
            RedeemNowActivity dialogHost) {
        this.activity = activity;
        this.userId = userId;
        this.payload = payload;
        this.isPointMall = isPointMall;
        this.dialogHost = dialogHost;
    }

    @Override
    public final void onConfirm() {
        RedeemNowActivity activity = this.activity;
        Context context = activity.context;
        Intrinsics.checkNotNullExpressionValue(context, "context");
        String userId = this.userId;
        Intrinsics.checkNotNullParameter(userId, "userId");
        String payload = this.payload;
        String string = context.getString(R.string.loading);
        MultiRoleHolder multiRoleHolder = activity.adRequestConfig;
        // The loading dialog is shown and made non-cancelable before the task starts, so it stays
        // up while the redeem runs. RedeemResultTask dismisses it.
        multiRoleHolder.initProgressDialog(context, string);
        multiRoleHolder.showDialog();
        multiRoleHolder.setDialogCancelable(false);
        // A fresh single-thread executor is made for each confirm; calling shutdown right after
        // submit lets the queued task finish and then releases the thread, so repeated confirms
        // each get their own executor.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new RedeemSubmitTask(userId, payload, activity, context, this.isPointMall));
        executor.shutdown();
        AnalyticsTracker instance = AnalyticsTracker.getInstance();
        RedeemNowActivity dialogHost = this.dialogHost;
        boolean pointMall = this.isPointMall;
        instance.getClass();
        // The event is sent right after submitting, so it does not wait for the redeem result; the
        // label records the answer, not whether the redeem succeeded.
        instance.sendEvent(dialogHost, "P點", (pointMall ? "P點商城" : "快速兌換儲值金") + "/兌換/確認", "確定");
    }

    @Override
    public final void onCancel() {
        AnalyticsTracker instance = AnalyticsTracker.getInstance();
        RedeemNowActivity dialogHost = this.dialogHost;
        boolean pointMall = this.isPointMall;
        instance.getClass();
        instance.sendEvent(dialogHost, "P點", (pointMall ? "P點商城" : "快速兌換儲值金") + "/兌換/確認", "取消");
    }
}
