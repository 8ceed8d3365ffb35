/*
 * Colors the negative, positive and neutral buttons (ids -2, -1, -3) of a dialog orange when it is
 * shown. It reads the dialog and context from the DialogHelper fields at show time, not from the
 * dialogInterface argument, so it acts on whatever dialog the helper holds then.
 */
package app.support;

import android.content.DialogInterface;
import android.widget.TextView;

import com.caldenor.library.R;

public final class ButtonColorOnShow implements DialogInterface.OnShowListener {
    public final DialogHelper holder;

    public ButtonColorOnShow(DialogHelper dialogHelper) {
        this.holder = dialogHelper;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        DialogHelper dialogHelper = this.holder;
        dialogHelper.alertDialog.getButton(-2).setTextColor(dialogHelper.context.getResources().getColor(R.color.txt_orange));
        dialogHelper.alertDialog.getButton(-1).setTextColor(dialogHelper.context.getResources().getColor(R.color.txt_orange));
        dialogHelper.alertDialog.getButton(-3).setTextColor(dialogHelper.context.getResources().getColor(R.color.txt_orange));
    }
}
