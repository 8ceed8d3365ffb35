/*
 * Shows alert, confirm and message dialogs through one lazily created shared instance. Each show
 * method that receives a non-null context stores it in the context field. showAlert,
 * showMessageDialog and showOnceDialog all store their dialog in alertDialog, which
 * ButtonColorOnShow reads later to color buttons. showAlert and showOnceDialog refuse to open
 * while the dialog held in alertDialog is showing. showConfirm keeps its own confirmDialog and has
 * no such check.
 */
package app.support;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import app.cardboard.view.DialogCancelListener;
import app.sync.AppUtils;
import com.caldenor.prisaria.ClickHandler;
import com.caldenor.prisaria.DialogClickHandler;
import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

public final class DialogHelper {
    public static DialogHelper instance;
    public Context context;
    public AlertDialog alertDialog;
    public AlertDialog confirmDialog;

    /**
     * Created on first call and reused afterwards, so the context and dialog fields persist
     * between calls.
     */
    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * Returns null when context is null or the stored alert is still showing; otherwise it returns
     * the newly shown dialog. A null button title leaves that button out. If create or show
     * throws, the exception is printed and the field's current value is returned.
     */
    public final AlertDialog showAlert(Context context, String title,
                                 String message, String posBtnTitle, String negBtnTitle,
                                 View.OnClickListener posBtnListener, View.OnClickListener negBtnListener, boolean isCancelable) {
        if(context == null){
            return null;
        }
        this.context = context;

        String dialogName = title;
        // An app name title is replaced by the GT digest name on GT Life builds
        if (title != null && title.equals(context.getResources().getString(R.string.app_name))) {
            if (AppUtils.isGtLife())
                dialogName = context.getResources().getString(R.string.GtDigest);
            else
                dialogName = context.getResources().getString(R.string.app_name);
        }
        final CommonDialogBuilder builder = new CommonDialogBuilder(context);
        builder.showTitle(dialogName);
        builder.showMessage(message);
        builder.setCancelable(isCancelable);
        if (posBtnTitle != null) {
            builder.showOkButton(posBtnTitle, new DialogClickListener(this, posBtnListener, 0));
        }
        if (negBtnTitle != null) {
            builder.showCancelButton(negBtnTitle, new DialogClickListener(this, negBtnListener, 1));
        }
        try {
            // The check runs after the builder is filled, so a refused call still builds its
            // listeners but never creates a dialog.
            if (alertDialog != null && alertDialog.isShowing()) return null;
            alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }

    /**
     * Always adds an OK button; Cancel appears only when cancelListener is non-null. Unlike
     * showAlert, it does not skip when another dialog is showing, and errors from create or show
     * are not caught.
     */
    public final void showConfirm(Context context, String title,
                            String message, View.OnClickListener posBtnListener, ClickHandler cancelListener) {
        this.context = context;
        final CommonDialogBuilder builder = new CommonDialogBuilder(context);
        builder.showTitle(title);
        builder.showMessage(message);
        builder.showOkButton(this.context
                .getResources().getString(R.string.OK), new DialogClickListener(this, posBtnListener, 2));
        if (cancelListener != null)
            builder.showCancelButton(this.context
                    .getResources().getString(R.string.Cancel), new DialogClickListener(this, cancelListener, 2));

        confirmDialog = builder.create();

        confirmDialog.show();
    }


    /**
     * A null context keeps the one stored earlier, and a zero message or button id leaves that
     * part out.
     */
    public final void showMessageDialog(Context context, int msgID, int positiveText, DialogClickHandler clickHandler, DialogCancelListener cancelListener) {
        if (context != null)
            this.context = context;
        AlertDialog.Builder dialog = new AlertDialog.Builder(this.context);
        if (msgID != 0)
            dialog.setMessage(msgID);
        if (positiveText != 0)
            dialog.setPositiveButton(positiveText, clickHandler);
        if (cancelListener != null)
            dialog.setOnCancelListener(cancelListener);
        this.alertDialog = dialog.create();
        // The listener is set before show so the colors apply on first display; it reads
        // this.alertDialog, which was just assigned.
        this.alertDialog.setOnShowListener(new ButtonColorOnShow(this));
        this.alertDialog.show();
    }

    /**
     * Shows a non-cancelable dialog with a single button, unless one is already showing.
     */
    public final AlertDialog showOnceDialog(Context context, String title,
                                      String message, String posBtnTitle, View.OnClickListener posBtnListener) {
        // Returns null for a null context, or while the stored alertDialog is showing, including
        // one opened by showAlert or showMessageDialog.
        if(context == null)
            return null;
        this.context = context;
        final CommonDialogBuilder builder = new CommonDialogBuilder(context);
        builder.showTitle(title);
        builder.showMessage(message);
        builder.setCancelable(false);
        if (posBtnTitle != null) {
            builder.showOkButton(posBtnTitle, new DialogClickListener(this, posBtnListener, 3));
        }

        try {
            if (alertDialog != null && alertDialog.isShowing()) return null;
            alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }

}
