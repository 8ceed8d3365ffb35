/*
 * Runnable with two roles, chosen by the constructor that built it. Mode 0 redeems a serial number
 * through ApiService. On result code "0" it also records the latest permission days in the
 * "setting" preferences, and in every case it hands the code to a PipLauncher. Mode 1 takes a
 * result code from the serialNumber field, closes the owner's dialog and loading indicator, shows
 * the message for that code and passes the code to the completion callback.
 */
package account.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.network.api.ApiService;
import com.caldenor.library.R;
import com.caldenor.network.Result;
import com.caldenor.network.beans.LastPermissionBean;
import app.licenses.CouponController;
import app.sync.MutexHolder;
import app.util.MultiRoleHolder;
import kotlin.jvm.internal.Intrinsics;

public final class VoucherRedeemTask implements Runnable {
    /**
     * 0 means redemption and 1 means reporting a result code; run treats any value other than 0 as
     * reporting.
     */
    public final int mode;
    public final CouponController owner;
    public final Context context;
    public final String serialNumber;
    public final androidx.lifecycle.DispatchingLambda onComplete;

    /**
     * In this form serialNumber carries the result code to report, not a serial number.
     */
    public VoucherRedeemTask(CouponController owner, Context context, String serialNumber, androidx.lifecycle.DispatchingLambda onComplete) {
        this.mode = 1;
        this.owner = owner;
        this.context = context;
        this.serialNumber = serialNumber;
        this.onComplete = onComplete;
    }
    public VoucherRedeemTask(MutexHolder mutexHolder, String serialNumber, CouponController owner, Context context, androidx.lifecycle.DispatchingLambda onComplete) {
        this.mode = 0;
        this.serialNumber = serialNumber;
        this.owner = owner;
        this.context = context;
        this.onComplete = onComplete;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                String serialNumber = this.serialNumber;
                CouponController owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Context context = this.context;
                androidx.lifecycle.DispatchingLambda complete = this.onComplete;
                Intrinsics.checkNotNullParameter(complete, "$complete");
                ApiService.getInstanceOfType2().getClass();
                // The returned string is a result code, where "0" counts as success; the same
                // string goes to PipLauncher whatever its value.
                String redeemVoucher = ApiService.redeemVoucher(serialNumber);
                Intrinsics.checkNotNullExpressionValue(redeemVoucher, "getInstance().redeemVoucher(serialNumber)");
                PipLauncher pipLauncher = new PipLauncher(owner, context, redeemVoucher, complete);
                if (redeemVoucher.equals("0")) {
                    Result lastPermission = ApiService.getInstanceOfType2().getLastPermission();
                    // The "permission" entry stores the day count from getLastPermission as text,
                    // or "0" when no bean came back; apply writes it asynchronously.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
                    if (lastPermission.getResultBean() != null) {
                        sharedPreferences.edit().putString("permission", String.valueOf(((LastPermissionBean) lastPermission.getResultBean()).getDays())).apply();
                    } else {
                        sharedPreferences.edit().putString("permission", "0").apply();
                    }
                }
                // The launcher runs after the preference write has been queued, for success and
                // failure alike.
                pipLauncher.invoke();
                return;
            }
            default: {
                CouponController owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Context context = this.context;
                String resultCode = this.serialNumber;
                androidx.lifecycle.DispatchingLambda complete = this.onComplete;
                Intrinsics.checkNotNullParameter(complete, "$complete");
                // Dialog fields are cleared after dismissal so the owner does not dismiss them
                // again.
                Dialog alertDialog = (AlertDialog) owner.dialog;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    owner.dialog = null;
                }
                MultiRoleHolder multiRoleHolder = (MultiRoleHolder) owner.loadingHolder;
                if (multiRoleHolder != null) {
                    multiRoleHolder.dismissDialog();
                    owner.loadingHolder = null;
                }
                // Codes are matched by String.hashCode first: 48, 49, 50, 54 and 57 are the hashes
                // of "0", "1", "2", "6" and "9", and 1567 is that of "10". Each case confirms the
                // match with equals, so another code with the same hash gets the failed message,
                // as do "1" and every unlisted code. A null code throws here.
                switch (resultCode.hashCode()) {
                    case 48:
                        if (resultCode.equals("0")) {
                            CouponController.showMessage(context, R.string.CouponSuccess);

                            // Success also sends action_member_state_change, limited by setPackage
                            // to this app's own package, so only receivers inside it get the
                            // broadcast.
                            Intent intent = new Intent("action_member_state_change");
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                            break;
                        }
                        CouponController.showMessage(context, R.string.dialog_serical_failed);
                        break;
                    case 1567:
                        if (resultCode.equals("10")) {
                            CouponController.showMessage(context, R.string.CouponInvalid);
                            break;
                        }
                        CouponController.showMessage(context, R.string.dialog_serical_failed);
                        break;
                    case 49:
                        if (resultCode.equals("1")) {
                            CouponController.showMessage(context, R.string.dialog_serical_failed);
                            break;
                        }
                        CouponController.showMessage(context, R.string.dialog_serical_failed);
                        break;

                    case 50:
                        if (resultCode.equals("2")) {
                            CouponController.showMessage(context, R.string.dialog_serical_available);
                            break;
                        }
                        CouponController.showMessage(context, R.string.dialog_serical_failed);
                        break;

                    case 54:
                        if (resultCode.equals("6")) {
                            CouponController.showMessage(context, R.string.dialog_serical_blocked);
                            break;
                        }
                        CouponController.showMessage(context, R.string.dialog_serical_failed);
                        break;

                    case 57:
                        if (resultCode.equals("9")) {
                            CouponController.showMessage(context, R.string.dialog_serical_invalid);
                            break;
                        }
                        CouponController.showMessage(context, R.string.dialog_serical_failed);
                        break;

                    default:
                        CouponController.showMessage(context, R.string.dialog_serical_failed);
                        break;
                }
                // The callback gets the raw code after the message, whichever branch ran.
                complete.invoke(resultCode);
            }
        }
    }


}
