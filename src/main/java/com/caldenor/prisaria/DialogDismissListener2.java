package com.caldenor.prisaria;

import android.view.View;

public final class DialogDismissListener2 implements View.OnClickListener {
    public final int action;
    public final BookDetailTask2 owner;

    public DialogDismissListener2(BookDetailTask2 mbookDetailTask2, int i2) {
        this.action = i2;
        this.owner = mbookDetailTask2;
    }

    /**
     * Both branches dismiss the owner activity's reserveDialog (the reservation result), so action has no effect on behavior.
     */
    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                owner.activity.reserveDialog.dismiss();
                return;
            default:
                owner.activity.reserveDialog.dismiss();
                return;
        }

    }
}
