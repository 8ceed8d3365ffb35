package app.dialog2;

import android.view.View;

/**
 * Click listener on the touch_outside area around the sheet. It cancels the dialog only when the
 * dialog is cancelable, currently showing, and set to cancel on outside touch. Kind 0, from
 * setSheetContent, and kind 1, from createSheetLayout, behave the same.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final int kind;
    public final BottomSheetDialog dialog;

    public CancelClickListener(BottomSheetDialog dialog,
                               int kind) {
        super();

        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BottomSheetDialog dialog = this.dialog;
                if (dialog.cancelable && dialog.isShowing()) {
                    // Evaluated last, so the theme lookup inside isCanceledOnTouchOutside happens
                    // only when the first two checks pass.
                    if (dialog.isCanceledOnTouchOutside()) {
                        dialog.cancel();
                    }
                }
                return;
            default:
                dialog = this.dialog;
                if (dialog.cancelable && dialog.isShowing()) {
                    if (dialog.isCanceledOnTouchOutside()) {
                        dialog.cancel();
                    }
                }
        }
    }
}
