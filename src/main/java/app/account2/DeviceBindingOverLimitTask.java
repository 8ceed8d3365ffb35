/*
 * Shows the same binding fault title as BindingFaultDialogTask but with the over-limit message,
 * and wires the cancel and member center buttons to DeviceBlockedDialogClickListener. The shown
 * dialog goes into the Dispatcher's target so those listeners can dismiss it.
 */
package app.account2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

import app.digest.Dispatcher;
import app.bookcase3.MemberCenterLauncher;

public final class DeviceBindingOverLimitTask implements Runnable {
    public final FragmentActivity activity;
    public final MemberCenterLauncher callback;
    public final Activity destroyCheckActivity;
    public final Dispatcher owner;

    public DeviceBindingOverLimitTask(Dispatcher activities, FragmentActivity fragmentActivity, MemberCenterLauncher memberCenterLauncher, Activity activity2) {
        this.owner = activities;
        this.activity = fragmentActivity;
        this.callback = memberCenterLauncher;
        this.destroyCheckActivity = activity2;
    }

    @Override
    public final void run() {
        Context context = this.activity;
        // There is no try block here, unlike BindingFaultDialogTask, so a failure in building or
        // showing propagates to whoever runs this task.
        CommonDialogBuilder builder = new CommonDialogBuilder(context);
        builder.showTitle(context.getResources().getString(R.string.bindingfault));
        builder.showMessage(context.getResources().getString(R.string.DeviceBindingFailedCauseOverLimit));
        builder.showCancelButton(context.getResources().getString(R.string.Cancel), new DeviceBlockedDialogClickListener(this, 0));
        builder.showOkButton(context.getResources().getString(R.string.GoMemberCenter), new DeviceBlockedDialogClickListener(this, 1));
        // Skipping show for a destroyed activity avoids attaching a window to it; target is then
        // left unchanged.
        if (this.destroyCheckActivity.isDestroyed()) return;
        AlertDialog dialog = builder.show();
        this.owner.target = dialog;
    }
}
