/*
 * Builds a two-button binding-fault dialog and shows it, unless the activity has been destroyed by
 * then. Both buttons get an UnbindDialogClickListener that carries this object and an action code:
 * 0 for Cancel and 1 for the member-center button. The shown dialog is stored in the shared
 * Dispatcher's target, where other code can reach it through this object's holder field.
 */
package app.account2;

import android.app.Activity;
import android.content.Context;

import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

import tasks.BookItem;
import app.digest.Dispatcher;
import app.dialog2.BindCallback;

public final class BindingFaultDialog implements Runnable {
    public final Dispatcher holder;
    public final Context context;
    public final BindCallback session;
    public final Context activity;


    public BindingFaultDialog(Dispatcher dispatcher, Context context, BindCallback bindCallback, Context context2, BookItem bookItem) {
        this.holder = dispatcher;
        this.context = context;
        this.session = bindCallback;
        this.activity = context2;
    }


    @Override
    public final void run() {
        // The dialog is built with this context, while the destroyed check below uses the separate
        // activity field.
        Context context = this.context;
        try {
            CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(context);
            commonDialogBuilder.showTitle(context.getResources().getString(R.string.bindingfault));
            commonDialogBuilder.showMessage(context.getResources().getString(R.string.bindingfaultmessage));
            commonDialogBuilder.showCancelButton(context.getResources().getString(R.string.Cancel), new UnbindDialogClickListener(this,0));
            commonDialogBuilder.showOkButton(context.getResources().getString(R.string.GoMemberCenter), new UnbindDialogClickListener(this,1));
            // The destroyed check runs after the builder is set up but before show(). If the
            // activity is gone, holder.target keeps its previous value. The cast requires the
            // fourth constructor argument to be an Activity; otherwise the ClassCastException is
            // caught and printed below.
            if (((Activity) this.activity).isDestroyed()){
                return;
            }
            this.holder.target = commonDialogBuilder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
