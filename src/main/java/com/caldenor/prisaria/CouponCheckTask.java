/*
 * Redeems a voucher serial in the background and reports the outcome on the settings screen.
 * doInBackground copies the parameter map; when its taskName is "checkSerical", it sends the
 * serial through ApiService and stores the returned code string. onPostExecute then dismisses the
 * checking dialog, maps the code to a message and shows it in an alert. A success code also starts
 * an account auth task and rebuilds the settings views. The two methods share mapParams and
 * strResult, so the result step relies on the background step having filled them.
 */
package com.caldenor.prisaria;

import app.account2.AccountManager;
import app.network.api.ApiService;
import io.branch.referral.BranchAsyncTask;
import app.support.DialogHelper;
import app.task.AuthTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CouponCheckTask extends BranchAsyncTask<Map, Void, Object> {

    /**
     * Preset to "1" before the request, so if redeemVoucher throws, the result step shows the
     * failure message.
     */
    public String strResult;
    public final SettingActivity activity;
    public Map mapParams = new HashMap<>();

    public CouponCheckTask(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public final Object doInBackground(Map[] params) {
        Map[] mapArr = (Map[]) params;
        boolean z = false;
        // Only the first map is read. Cloning it keeps later changes to the caller's map out of
        // this task's copy.
        mapParams = (Map) ((HashMap) mapArr[0]).clone();
        try {
            if (((String) mapParams.get("taskName")).equals("checkSerical")) {
                String serical = (String) mapParams.get("serical");
                this.strResult = "1";
                ApiService.getInstanceOfType2();
                this.strResult = ApiService.redeemVoucher(serical);
            }
            // The Boolean is true whenever no exception occurred, including when the task name did
            // not match. onPostExecute only passes it to the superclass.
            z = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute((Boolean) result);

        if (((String) mapParams.get("taskName")).equals("checkSerical")) {
            SettingActivity activity = this.activity;
            if (activity.serialCheckingDialog != null) {
                activity.serialCheckingDialog.dismissDialog();
            }
            String string;
            if (this.strResult.equals("0")) {
                AccountManager accountManager = new AccountManager(activity.context);
                // The auth task runs on a single-thread executor that is shut down right after
                // submit. The queued task still runs, and the thread ends when it finishes.
                ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                newSingleThreadExecutor.submit(new AuthTask(accountManager, 0));
                newSingleThreadExecutor.shutdown();
                string = activity.getString(R.string.CouponSuccess);
                activity.initViews();
            } else if (this.strResult.equals("1")) {
                string = activity.getString(R.string.dialog_serical_failed);
            } else if (this.strResult.equals("2")) {
                string = activity.getString(R.string.dialog_serical_available);
            } else if (this.strResult.equals("6")) {
                string = activity.getString(R.string.dialog_serical_blocked);
            } else if (this.strResult.equals("9")) {
                string = activity.getString(R.string.dialog_serical_invalid);
            } else if (this.strResult.equals("10")) {
                string = activity.getString(R.string.CouponInvalid);
            } else {
                string = activity.getString(R.string.dialog_serical_failed);
            }

            DialogHelper.getInstance().showAlert(activity.context, "", string, activity.getResources().getString(R.string.OK), null, new ClickHandler(0), null, true);
        }
    }


}
