/*
 * Builds and shows the binding fault dialog, with a cancel button and a go-to-member-center
 * button, both handled by BindingDialogClickListener. run stores the shown AlertDialog in the
 * shared Dispatcher's target, which is where the listeners look it up to dismiss it.
 */
package app.account2;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

import app.digest.Dispatcher;
import app.bookcase3.MemberCenterLauncher;

public final class BindingFaultDialogTask implements Runnable {
    public final FragmentActivity activity;
    public final MemberCenterLauncher callback;
    public final Activity destroyCheckActivity;
    public final Dispatcher owner;

    public BindingFaultDialogTask(Dispatcher activities, FragmentActivity fragmentActivity, MemberCenterLauncher memberCenterLauncher, Activity activity2) {
        this.owner = activities;
        this.activity = fragmentActivity;
        this.callback = memberCenterLauncher;
        this.destroyCheckActivity = activity2;
    }

    @Override
    public final void run() {
        Context context = this.activity;
        try {
            CommonDialogBuilder builder = new CommonDialogBuilder(context);
            builder.showTitle(context.getResources().getString(R.string.bindingfault));
            builder.showMessage(context.getResources().getString(R.string.bindingfaultmessage));
            builder.showCancelButton(context.getResources().getString(R.string.Cancel), new BindingDialogClickListener(this, 0));
            builder.showOkButton(context.getResources().getString(R.string.GoMemberCenter), new BindingDialogClickListener(this, 1));
            // The check comes after building but before showing, so a destroyed activity gets no
            // window, and target keeps whatever value it held before.
            if (this.destroyCheckActivity.isDestroyed()) return;
            this.owner.target = builder.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
