/*
 * Shows the over-limit binding-failure dialog with Cancel and member-center buttons. Each button
 * gets a DialogButtonListener with action 0 or 1. The dialog is stored in the shared Dispatcher's
 * target, where that listener reads it back to dismiss it. Unlike BindingFaultDialog, nothing here
 * catches exceptions, so a failing build or cast reaches whoever runs this.
 */
package app.account2;

import android.app.Activity;
import android.content.Context;

import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

import tasks.BookItem;
import app.digest.Dispatcher;
import app.dialog2.BindCallback;

public final class OverLimitDialog implements Runnable {
    public final Dispatcher holder;
    public final Context context;
    public final BindCallback session;
    public final Context activity;

    public OverLimitDialog(Dispatcher dispatcher, Context context, BindCallback bindCallback, Context context2, BookItem bookItem) {
        this.holder = dispatcher;
        this.context = context;
        this.session = bindCallback;
        this.activity = context2;
    }

    @Override
    public final void run() {
        CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(this.context);
        commonDialogBuilder.showTitle(this.context.getResources().getString(R.string.bindingfault));
        commonDialogBuilder.showMessage(this.context.getResources().getString(R.string.DeviceBindingFailedCauseOverLimit));
        commonDialogBuilder.showCancelButton(this.context.getResources().getString(R.string.Cancel), new DialogButtonListener(this,0));
        commonDialogBuilder.showOkButton(this.context.getResources().getString(R.string.GoMemberCenter), new DialogButtonListener(this,1));
        // The fourth constructor argument must be an Activity. If it is destroyed, nothing is
        // shown and holder.target is left as it was.
        if (((Activity)this.activity).isDestroyed()){
            return;
        }
        this.holder.target = commonDialogBuilder.show();
    }
}
