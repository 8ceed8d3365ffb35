/*
 * Runnable that reports a redeem outcome on the RedeemNowActivity. resultType 0 takes the failure
 * path, which dismisses the activity's progress dialog and shows the dialog_serical_failed
 * message. Any other value dismisses the dialog, shows the CouponSuccess message and refreshes the
 * redeem list. The success flag goes unchanged to showRedeemDialog in both paths, so it is
 * independent of resultType.
 */
package app.redeem;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.RedeemNowActivity;
import com.caldenor.library.R;

import app.util.MultiRoleHolder;

import kotlin.jvm.internal.Intrinsics;

public final class RedeemResultTask implements Runnable {
    public final int resultType;
    public final RedeemNowActivity activity;
    public final Context context;
    public final boolean success;

    public RedeemResultTask(RedeemNowActivity redeemNowActivity, Context context, boolean success, int resultType) {
        this.resultType = resultType;
        this.activity = redeemNowActivity;
        this.context = context;
        this.success = success;
    }

    @Override
    public final void run() {
        boolean success = this.success;
        Context context = this.context;
        RedeemNowActivity this$0 = this.activity;
        switch (resultType) {
            case 0:
                int i = RedeemNowActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");
                String string = context.getString(R.string.dialog_serical_failed);
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.dialog_serical_failed)");
                // The dismiss comes before showRedeemDialog, so the loading dialog never stays
                // stacked over the result.
                this$0.adRequestConfig.dismissDialog();
                this$0.showRedeemDialog(this$0, string, success);
                return;
            default:
                int i2 = RedeemNowActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");
                MultiRoleHolder multiRoleHolder = this$0.adRequestConfig;
                // The progress dialog is dismissed before the result dialog is shown, as on failure.
                multiRoleHolder.dismissDialog();
                String string2 = context.getString(R.string.CouponSuccess);
                Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.CouponSuccess)");
                this$0.showRedeemDialog(this$0, string2, success);
                // rvRedeem must already be set; if the field is unset, the uninitialized-property
                // exception named rv_redeem is thrown.
                RecyclerView recyclerView = this$0.rvRedeem;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rv_redeem");
                    throw null;
                }
                // With no adapter attached there is nothing to refresh, so the task ends once the
                // dialog is shown.
                if (recyclerView.getAdapter() == null) {
                    return;
                }
                RecyclerView recyclerView2 = this$0.rvRedeem;
                if (recyclerView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rv_redeem");
                    throw null;
                }
                RecyclerView.Adapter adapter = recyclerView2.getAdapter();
                Intrinsics.checkNotNull(adapter);
                // notifyDataSetChanged makes RedeemNowAdapter rebind every row, and each bind
                // rereads the stored balance, so the header points and button states reflect
                // whatever balance is stored by then.
                adapter.notifyDataSetChanged();
                return;
        }
    }
}
