/*
 * Click listener for the loan dialog of the activity owned by a LoanBookTask. Every mode closes
 * that dialog.
 */
package com.caldenor.prisaria;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int mode;

    public final LoanBookTask owner;

    public DismissClickListener(LoanBookTask loanBookTask, int i) {
        this.mode = i;
        this.owner = loanBookTask;
    }

    @Override
    public final void onClick(View view) {
        // All four branches call the same dismiss, so the mode passed to the constructor does not
        // change what a click does.
        switch (mode) {
            case 0:
                owner.activity.loanDialog.dismiss();
                return;
            case 1:
                owner.activity.loanDialog.dismiss();
                return;
            case 2:
                owner.activity.loanDialog.dismiss();
                return;
            default:
                owner.activity.loanDialog.dismiss();
                return;
        }
    }
}
