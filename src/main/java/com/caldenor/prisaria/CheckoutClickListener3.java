/*
 * Handles a click in one of two ways, chosen by mode, which only the constructors set: mode 0
 * serves a CheckoutActivity and mode 1 a SubscribeManager. The untyped target and value fields
 * hold whichever pair the constructor received, and onClick casts them back, so each cast must
 * match the mode. In mode 0, flag picks between the donation receipt flow and an input dialog for
 * an electronic invoice code. In mode 1, flag picks which LoginCallback outcome fires before the
 * manager's dialog is closed.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import account.ui.LoginCallback;
import account.ui.SubscribeManager;
import app.dialog.DialogHolder;
import app.media.ViewActionListener;
import com.caldenor.view.CommonDialogBuilder;

public final class CheckoutClickListener3 implements View.OnClickListener {

    /**
     * The CheckoutActivity constructor sets 0 and the SubscribeManager constructor sets 1; onClick
     * treats every value other than 0 like 1.
     */
    public final int mode;

    public final Object target;
    public final Object value;
    public final boolean flag;

    public CheckoutClickListener3(CheckoutActivity target, boolean flag, String value) {
        mode = 0;
        this.target = target;
        this.flag = flag;
        this.value = value;
    }

    public CheckoutClickListener3(SubscribeManager target, LoginCallback value, boolean flag) {
        mode = 1;
        this.target = target;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                CheckoutActivity checkoutActivity = (CheckoutActivity) target;
                if (flag) {
                    boolean isXLargeScreen = MainApp.instance.isXLargeScreen;
                    int fee = CheckoutActivity.DEFAULT_FEE;
                    checkoutActivity.openPaymentOrActivity(isXLargeScreen, 2, DonateReceiptActivity.class);
                } else {
                    // Both button listeners receive this holder before the dialog exists, and the
                    // dialog is stored into it before show, so they can reach the dialog when
                    // clicked.
                    DialogHolder dialogHolder = new DialogHolder();
                    Context context = checkoutActivity.context;
                    ResultHolder resultHolder = new ResultHolder(this);

                    if (dialogHolder.dialog == null) {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(context);

                        View view = inflater.inflate(R.layout.input_updowntext_dialog, null);
                        TextView upContent = (TextView) view.findViewById(R.id.txt_up_content);
                        TextView downContent = (TextView) view.findViewById(R.id.txt_down_content);
                        // Both labels are hidden, so the dialog shows only the input field.
                        upContent.setVisibility(View.GONE);
                        downContent.setVisibility(View.GONE);
                        TextView editSerical = (EditText) view.findViewById(R.id.editSerical);
                        String input = (String) value;

                        // An empty value leaves the dialog untitled; any other value becomes its
                        // title.
                        if (!input.equals("")) {
                            dialogBuilder.showTitle(input);
                        }

                        editSerical.setHint(R.string.invoice_electronic_code);
                        dialogBuilder.addContent(view);
                        dialogBuilder.showCancelButton(context.getResources().getString(R.string.Cancel), new ViewActionListener(dialogHolder, 17));
                        // The OK listener gets the holder, the result holder wrapping this
                        // listener and the input field, so it can read the entered code and reach
                        // the dialog.
                        dialogBuilder.showOkButton(context
                                .getResources().getString(R.string.OK), new MultiActionClickListener2(dialogHolder, resultHolder, editSerical, 7));
                        dialogHolder.dialog = dialogBuilder.create();
                        dialogHolder.dialog.show();
                    } else {
                        dialogHolder.dialog.isShowing();
                    }
                }
                break;
            default:
                LoginCallback loginCallback = (LoginCallback) value;
                // The callback may be null. When it is present, a true flag reports failure and a
                // false one success, and this runs before the dialog is dismissed.
                if (loginCallback != null && flag) {
                    loginCallback.onFailure();
                }

                if (loginCallback != null && !flag) {
                    loginCallback.onSuccess();
                }

                SubscribeManager subscribeManager = (SubscribeManager) target;
                // Assumes the manager's dialog is non-null; clearing the field afterwards drops
                // the reference to the closed dialog.
                subscribeManager.dialog.dismiss();
                subscribeManager.dialog = null;
                break;
        }
    }
}
