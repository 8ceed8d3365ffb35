/*
 * Timeout guard for a ChangePasswordTask: after 20 seconds it cancels the task, shows a toast with
 * the no-network title string and dismisses the owner's loading dialog.
 */
package account.ui;

import android.content.Context;
import android.os.CountDownTimer;

import com.example.pubushow.R;

import app.support.ToastHelper;

public final class CodeCountDownTimer extends CountDownTimer {
    public final LoginDialogHelper owner;
    public final ChangePasswordTask sendTask;
    public final Context context;

    public CodeCountDownTimer(LoginDialogHelper owner, ChangePasswordTask sendTask, Context context) {
        // The total is 20000 ms and ticks come every 1000 ms. onTick is empty, so only onFinish
        // has any effect.
        super(20000L, 1000L);
        this.owner = owner;
        this.sendTask = sendTask;
        this.context = context;
    }

    @Override
    public final void onTick(long millis) {
    }

    @Override
    public final void onFinish() {
        this.sendTask.cancel(true);
        Context context = this.context;
        ToastHelper.showToast(context, 20, context.getResources().getString(R.string.dialog_nonetwork_title));
        this.owner.loadingDialogHelper.dismissDialog();
    }
}
