/*
 * Handles device registration and login. One helper posts a registration form and picks a UI task
 * from the server's reply; others build the failure, message and no-SIM dialogs, check an app-id
 * login, and send a timestamp with an encoded device hash on a background thread. The form post
 * and the login check are made directly from the calling method, while UI work is posted with
 * runOnUiThread.
 */
package app.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.provider.Settings;

import app.bookcase.model.DeviceUtils;
import app.codec.Base64Util;
import app.account2.LoginManager;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;

import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.base.DismissAlertListener;
import com.caldenor.prisaria.ClickHandler;
import com.caldenor.prisaria.MultiActionClickListener2;
import com.caldenor.prisaria.TaskDispatcher;
import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

import db.DocumentHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RegisterHelper {
    /**
     * Reply handling: an empty string or "1" posts DeferredActionTask with mode 1, "0" or "3"
     * posts CouponDialogTask2 with the min value, and any other reply posts nothing.
     */
    public static void registerDevice(Context context, BaseGlobalActivity activity, String min, String checkSum) {
        ApiService.getInstanceOfType0().getClass();
        String url = new StringBuilder("https://").append(BaseApi.baseHost).append("/api/mobile/aptg/1.0/register").toString();
        HashMap map = new HashMap();
        map.put("min", min);
        map.put("checkSum", checkSum);
        String result = NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", map);
        if (!result.equals("") && !result.equals("1")) {
            if (result.equals("0") || result.equals("3")) {
                activity.runOnUiThread(new CouponDialogTask2(context, activity, min));
            }
        } else {
            activity.runOnUiThread(new DeferredActionTask(context, activity, 1));
        }
    }

    /**
     * Shows a dialog with the registration-failure title and message from resources and a single
     * OK button.
     */
    public static void showRegisterFailDialog(Activity activity, Context context) {
        CommonDialogBuilder customDialogBuilder = new CommonDialogBuilder(context);
        AlertDialog alertDialog = customDialogBuilder.create();
        customDialogBuilder.showTitle(activity.getString(R.string.gtRegisterFail));
        customDialogBuilder.showMessage(activity.getString(R.string.gtRegisterFailMessage));
        customDialogBuilder.showOkButton(context.getString(R.string.OK), new DismissAlertListener(alertDialog, 4));
        alertDialog.show();
    }

    public static void showRegisterMessage(Context context, BaseGlobalActivity baseGlobalActivity, int i, int i2) {
        // The string for i2 is passed to showAlert before the one for i; the OK button uses
        // ClickHandler mode 3.
        DialogHelper.getInstance().showAlert(context, baseGlobalActivity.getResources().getString(i2), baseGlobalActivity.getResources().getString(i), baseGlobalActivity.getResources().getString(R.string.OK), null, new ClickHandler(3), null, true);
    }

    public static void checkAndRegister(String str, String str2, Context context, Activity activity) {
        ApiService.getInstanceOfType10().getClass();
        // The login response must be a numeric string or parseInt throws. A value of 0 continues
        // with credential login in mode 8; anything else posts TaskDispatcher 28 on the UI thread.
        if (Integer.parseInt(ApiService.loginWithAppId(str, str2, "")) == 0) {
            LoginManager.getInstance().loginConfig.loginWithCredentials(str, str2, 8, "", false);
        } else {
            activity.runOnUiThread(new TaskDispatcher(28, context, activity, false));
        }
    }

    public static void showNoSimDialog(Activity activity, Context context) {
        // A new holder is removed from the shared listener list and then passed to the second
        // button, so whether anything is removed depends on how ActivityContextHolder defines
        // equality.
        ActivityContextHolder activityContextHolder = new ActivityContextHolder(activity, context);
        ((ArrayList) DocumentHolder.getInstance().listeners).remove(activityContextHolder);
        CommonDialogBuilder customDialogBuilder = new CommonDialogBuilder(context);
        AlertDialog alertDialog = customDialogBuilder.create();
        customDialogBuilder.showTitle("請放入亞太電信SIM卡");
        customDialogBuilder.showMessage("無法偵測到您的SIM卡資訊，請插入亞太電信SIM卡，並開啟亞太電信網路，插入SIM卡後請重新登入，或使用亞太會員登入");
        customDialogBuilder.showOkButton(context.getString(R.string.OK), new DismissAlertListener(alertDialog, 1));
        customDialogBuilder.showCancelButton(context.getString(R.string.gtWebSSO), new MultiActionClickListener2(context, activity, alertDialog, activityContextHolder));
        // Touching outside the dialog does not close it, so the buttons are the way out.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    public static void sendSignedTimestamp() {
        // The android id is Base64-encoded to form the device hash sent with the timestamp.
        String deviceHash = Base64Util.encode(Settings.Secure.getString(DeviceUtils.context.getContentResolver(), "android_id"));
        // The timestamp is the current time plus the fixed offset added here.
        String timestamp = String.valueOf(System.currentTimeMillis() + 29400000L);
        String data = deviceHash + "," + timestamp + ",YOUR_SIGNING_KEY";
        // The signature is the Base64 form of the hash, the timestamp and the trailing literal
        // joined by commas.
        String signature = Base64Util.encode(data);
        // A one-shot single-thread executor runs the send; calling shutdown right after submit
        // still lets the queued task run, and then the thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new com.facebook.share.internal.i_2(deviceHash, timestamp, signature, 25));
        executor.shutdown();
    }
}
