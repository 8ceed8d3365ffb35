/*
 * Fetches a contract id, stores it as the account id in AccountSession, and calls the VIBO
 * integration endpoint with the app's source name and URL. onPostExecute reads the returned value
 * as an Integer status code. That code picks an error dialog, an already-linked message, or a
 * success path that starts a follow-up task.
 */
package com.caldenor.prisaria;

import android.app.AlertDialog;
import android.os.AsyncTask;

import app.network.api.ApiService;
import compat.FollowUpTask;
import app.bookdetail.ui.AccountSession;
import app.log.DebugUtils;
import app.support.ToastHelper;
import app.util3.AppUtils;

/**
 * Integrates the VIBO account in the background and reports the returned status code.
 */
public final class ProductSyncTask extends AsyncTask {
    public final ViboProductActivity activity;

    public ProductSyncTask(ViboProductActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        ViboProductActivity activity = this.activity;
        Object result;
        activity.loadingDialog.showDialog();
        DebugUtils.trace();
        try {
            System.gc();
            String contractStatus = ApiService.getInstanceOfType16().getContractId();
            // The id is stored for both activity.self and the activity itself before
            // integrateViboAccount reads it back from AccountSession.
            AccountSession.getInstance().setAccountId(activity.self, contractStatus);
            AccountSession.getInstance().setAccountId(activity, contractStatus);
            System.gc();
            result = ApiService.getInstanceOfType10().integrateViboAccount(AppUtils.sourceName, AppUtils.sourceUrl, AccountSession.getInstance().accountId);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast(activity.self, 4, activity.getResources().getString(R.string.neednetwork));
            // -1 is among the codes onPostExecute answers with the failure dialog, so a network
            // error looks the same as a rejected integration.
            result = -1;
        }
        return result;
    }

    @Override
    public final void onPostExecute(Object result) {
        Integer integrationStatus = (Integer) result;
        ViboProductActivity activity = this.activity;
        activity.loadingDialog.dismissDialog();
        DebugUtils.trace();

        // Codes -1, 10 and 1 get the failure dialog, whose buttons use
        // ViboProductDialogClickListener kinds 0 and 1. Any code not listed here only dismisses
        // the loading dialog and leaves the activity open.
        if (integrationStatus == -1 || integrationStatus == 10 || integrationStatus == 1) {
            ToastHelper.showToast(activity.self, 20, activity.getResources().getString(R.string.Conformerror));
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.self);
            builder.setTitle(activity.self.getResources().getString(R.string.integration_fault));
            builder.setNegativeButton(R.string.Cancel, new ViboProductDialogClickListener(activity, 0));
            builder.setPositiveButton(R.string.integration_fault_send_mail, new ViboProductDialogClickListener(activity, 1)).setCancelable(true);
            builder.show();
        } else if (integrationStatus == 13) {
            ToastHelper.showToast(activity.self, 20, activity.getResources().getString(R.string.Conform_exist));
            activity.finish();
        } else if (integrationStatus == 0) {
            ToastHelper.showToast(activity.self, 20, activity.getResources().getString(R.string.ConformScuess));
            System.gc();

            AsyncTask t = new FollowUpTask(this, 3);
            // If the thread-pool launch throws, a new FollowUpTask is started with the default
            // execute; the activity finishes either way.
            try {
                t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } catch (Exception e) {
                e.printStackTrace();
                new FollowUpTask(this, 3).execute(new Void[0]);
            }
            activity.finish();
        }
    }
}
