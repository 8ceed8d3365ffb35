/*
 * Handles a click on a dialog for a BookOpenHandler, with mode choosing the action: 0 opens the
 * book with the handler's reader class, and any other value starts ReportActivity with reportType
 * "ratingbooster" from the handler's activity. The which argument is not read, so every button of
 * the dialog leads to the same action.
 */
package app.download2;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.caldenor.tools.ReportActivity;

import app.account2.LoginManager;
import app.account2.UserSettings;

public final class RatingDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final BookOpenHandler owner;

    public RatingDialogListener(BookOpenHandler owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0: {
                BookOpenHandler handler = this.owner;
                if (handler.activity instanceof FragmentActivity) {
                    UserSettings userState = LoginManager.getInstance().userState;
                }
                handler.openBook(handler.readerClass);
                return;
            }
            default: {
                BookOpenHandler handler = this.owner;
                Intent intent = new Intent(handler.activity, ReportActivity.class);
                intent.putExtra("reportType", "ratingbooster");
                handler.activity.startActivity(intent);
                return;
            }
        }
    }
}
