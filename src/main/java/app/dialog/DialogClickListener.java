/*
 * Click handler for CheckoutDialog: mode 0 closes the dialog, and any other mode handles the
 * confirm button.
 */
package app.dialog;

import android.view.View;

import digest.DigestMeta;

public final class DialogClickListener implements View.OnClickListener {

    public final int mode;
    public final CheckoutDialog dialog;

    public DialogClickListener(CheckoutDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                break;

            default:
                CheckoutDialog dialog = this.dialog;
                // Confirm acts only when the code field is non-empty, a callback is set and the
                // dialog is in donation mode 2. It then passes the typed code as a row title with
                // index -1 and no coupon, and closes the dialog; in every other case the click
                // does nothing.
                if (!dialog.codeInput.getText().toString().equals("")){
                    if (dialog.callback != null) {
                        if (dialog.mode == 2) {
                            DigestMeta loveDonationData = new DigestMeta();
                            loveDonationData.title = dialog.codeInput.getText().toString();
                            dialog.callback.onCouponSelected(-1, null, loveDonationData, dialog.mode);
                            dialog.dismiss();
                        }
                    }
                }
                break;
        }
    }
}
