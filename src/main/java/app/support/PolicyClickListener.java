/*
 * Handles a click in one of two modes fixed by the constructor. Mode 0 records a user's agreement
 * to the service policy and registers the device, or shows a toast asking for agreement. Mode 1
 * posts an account-link request on a background thread and toasts the reply. The shared fields
 * target and extra hold different objects depending on the mode.
 */
package app.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.network.beans.UserPolicyBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PolicyClickListener implements View.OnClickListener {

    public final int mode; // 0: 服務條款同意, 1: 帳號連結
    public final String userKey;
    public final String userId;
    public final AlertDialog dialog;
    /**
     * Mode 0 stores the UserPolicyBean here and mode 1 the activity.
     */
    public final Object target;
    /**
     * Mode 0 stores the activity passed on to device registration; mode 1 stores a URL string.
     */
    public final Object extra;
    public final Context context;

    public PolicyClickListener(
            UserPolicyBean userPolicyBean,
            AlertDialog dialog,
            Context context,
            String userKey,
            BaseGlobalActivity mainActivityBuffet,
            String userId) {
        this.mode = 0;
        this.target = userPolicyBean;
        this.dialog = dialog;
        this.context = context;
        this.userKey = userKey;
        this.extra = mainActivityBuffet;
        this.userId = userId;
    }

    public PolicyClickListener(
            String userKey,
            String userId,
            AlertDialog dialog,
            Activity mainActivityBuffet,
            Context context,
            String url) {
        this.mode = 1;
        this.userKey = userKey;
        this.userId = userId;
        this.dialog = dialog;
        this.target = mainActivityBuffet;
        this.context = context;
        this.extra = url;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                if (((UserPolicyBean) target).isAgree()) {
                    dialog.dismiss();
                    SharedPreferences.Editor editor = context.getSharedPreferences("GT_INFO", Context.MODE_PRIVATE).edit();
                    // The key includes userKey, so agreement is kept per user; apply writes it
                    // asynchronously.
                    editor.putBoolean("gt_policy_agree" + userKey, true).apply();
                    //通知服務
                    RegisterHelper.registerDevice(context, (BaseGlobalActivity) extra, userKey, userId);
                } else {
                    ToastHelper.showToast(context, 5, "請勾選同意服務條款和隱私權保護聲明");
                }
                break;
            // Any mode other than 0, which the constructors make mode 1, sends the link request.
            default:
                String message = userKey + "/" + userId + "@service.example";
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                // The post runs off the UI thread, and its return value becomes the toast text.
                executorService.submit(() -> ToastHelper.showToast(context,
                        Toast.LENGTH_SHORT,
                        PostUploader.postLossLink(userId, userKey, message)));
                executorService.shutdown();
                break;
        }
    }

}
