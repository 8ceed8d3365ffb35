/*
 * Dispatches member-center clicks by an action code fixed at construction. Several codes build
 * dialogs whose buttons are new listeners of this same class, so the codes chain together. Code 1
 * opens a coupon-entry dialog, and code 6 opens a cancel confirmation whose buttons map to 7
 * (dismiss) and 8 (run the cancel work on a background thread). Code 5 deletes the bound device
 * picked by the view's tag. Every dialog is stored in the one activity.alertDialog field, so codes
 * 0 and 7 close whichever dialog was created last.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.caldenor.network.beans.sub.BindingDeviceDetail;
import com.caldenor.view.CommonDialogBuilder;

import account.ui.SubscribeManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MemberCenterClickListener implements View.OnClickListener {

    public final int action;
    public final MemberCenterActivity activity;

    public MemberCenterClickListener(MemberCenterActivity memberCenterActivity, int code) {
        this.action = code;
        this.activity = memberCenterActivity;
    }

    @Override
    public final void onClick(View v)
    {
        MemberCenterActivity activity = this.activity;
        switch (action)
        {
            case 0:
                activity.alertDialog.dismiss();
                return;
            // The Cancel button gets code 0, which dismisses activity.alertDialog. That works
            // because the dialog built here is stored in that field before it is shown.
            case 1: {

                CommonDialogBuilder builder = new CommonDialogBuilder(
                        activity.context);
                View ezdataFrame = activity.inflater.inflate(
                        R.layout.serical_input_dialog, null);

                EditText serialEdit = (EditText) ezdataFrame
                        .findViewById(R.id.editSerical);

                builder.showTitle(activity.getString(R.string.EnterCoupon));
                builder.addContent(ezdataFrame);
                builder.showCancelButton(
                        activity.getResources().getString(R.string.Cancel),
                        new MemberCenterClickListener(activity, 0));
                builder.showOkButton(
                        activity.getResources().getString(R.string.OK),
                        new CouponSubmitListener(activity, serialEdit));

                activity.alertDialog = builder.create();
                activity.alertDialog.show();

                return;
            }
            case 2:
                SubscribeManager.INSTANCE.showUnsubscribeDialog(this.activity.context);
                return;
            case 3:
                this.activity.startActivity(
                        new Intent(this.activity,com.caldenor.prisaria.OwnPTStoreActivity.class));
                return;
            case 4:
                // Hides the not-connected view before member data is synced again.
                this.activity.unconnectView.setVisibility(View.GONE);
                this.activity.syncMemberData();
                return;
            case 5:
                // The view's tag must hold a decimal index into activity.deviceList. A missing tag
                // throws NullPointerException and non-numeric text throws NumberFormatException.
                // The same index goes out as the position string, so tag 2 gives "2".
                String index = v.getTag().toString();
                int i = Integer.parseInt(index);
                BindingDeviceDetail bindingDeviceDetail = (BindingDeviceDetail) activity.deviceList.get(i);
                // The delete dialog is shown before the task starts, so it is up while the request
                // runs.
                activity.deleteDeviceDialog.showDialog();
                Map map = new HashMap();
                map.put("taskName", "deleteDevice");
                map.put("deviceId", bindingDeviceDetail.getDeviceId());
                map.put("deviceType", bindingDeviceDetail.getType());
                map.put("position", (i + ""));
                MemberCenterSyncTask memberCenterSyncTask = new MemberCenterSyncTask(activity);
                // The task receives its single request map wrapped in a Map array.
                memberCenterSyncTask.executeTask(new Map[]{map});
                return;
            case 6:
                // Only a click on the rlGtUnSubscribe view opens the confirmation; any other view
                // wired to code 6 does nothing.
                if (v.getId() == R.id.rlGtUnSubscribe) {
                    Context context = this.activity.context;
                    int defaultCode = MemberCenterActivity.DEFAULT_CODE;
                    CommonDialogBuilder builder = new CommonDialogBuilder(context);

                    builder.showTitle(context.getString(R.string.gtCancel));
                    builder.showMessage(context.getString(R.string.gtCancelMessage));

                    builder.showCancelButton(context.getResources().getString(R.string.gtKeepSubscribe),
                            new MemberCenterClickListener(activity, 7));
                    builder.showOkButton(context.getResources().getString(R.string.gtKeepCancel),
                            new MemberCenterClickListener(activity, 8));

                    activity.alertDialog = builder.create();
                    activity.alertDialog.show();
                }
                return;
            case 7:
                activity.alertDialog.dismiss();
                return;
            case 8:
                // The loading dialog is made non-cancellable so it stays up while the work runs.
                // Calling shutdown right after submit still lets the queued task finish, and the
                // thread then ends.
                activity.loadingDialog.initProgressDialog(activity,
                        activity.getResources().getString(R.string.loading));
                activity.loadingDialog.showDialog();
                activity.loadingDialog.setDialogCancelable(false);
                ExecutorService executorService = Executors
                        .newSingleThreadExecutor();
                executorService.submit(new MemberCenterRunnable(activity, 1));
                executorService.shutdown();
                // The confirmation dialog is dismissed only after the background work has been
                // submitted.
                activity.alertDialog.dismiss();
                return;
            // Any code outside 0 to 8 finishes the activity.
            default:
                activity.finish();

        }


    }
}
