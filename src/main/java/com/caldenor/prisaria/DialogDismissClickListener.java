/*
 * Click listener that closes one of the owning settings activity's dialogs. Mode 0 dismisses the
 * confirm dialog and any other mode dismisses the error dialog.
 */
package com.caldenor.prisaria;

import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {

    public final int mode;

    /**
     * The activity is reached through this owner listener rather than held directly.
     */
    public final SettingPasswordClickListener owner;

    public DialogDismissClickListener(SettingPasswordClickListener parentControlClickListener, int i) {
        mode = i;
        owner = parentControlClickListener;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                owner.activity.confirmDialog.dismiss();
                return;
            default:
                owner.activity.errorDialog.dismiss();
                return;
        }
    }
}
