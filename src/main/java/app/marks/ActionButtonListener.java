/*
 * Instances are made one per button: PdfMessageHandler gives its confirm button code 0 and its
 * cancel button code 1, so one class serves both. For code 0 the body of the share dialog comes
 * from the sharetext layout. The listener hands the activity to FacebookShareListener and
 * EmailShareListener, and they do the work when the positive or negative button is pressed. The
 * listener keeps no state beyond the two final fields set in the constructor.
 */
package app.marks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.caldenor.library.R;
import com.caldenor.segpdf.SegPDFActivity;

/**
 * Click handler shared by the selection buttons. Action 0 opens the share dialog, and every other
 * value restores the page through SegPDFActivity.resolveCurrentPage.
 */
public final class ActionButtonListener implements View.OnClickListener {

    /**
     * Only 0 is a special case, so any other value takes the same path as the cancel button.
     */
    public final int action;

    public final SegPDFActivity activity;

    public ActionButtonListener(SegPDFActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final SegPDFActivity act = this.activity;
        switch (action) {
            case 0:
                final boolean debugEnabled = SegPDFActivity.enabled;
                LayoutInflater inflater = LayoutInflater.from(act);
                View activity_get_share = inflater.inflate(R.layout.sharetext, null);
                EditText edit_getshare1 = (EditText) activity_get_share.findViewById(R.id.EditGetshare);
                AlertDialog.Builder builder = new AlertDialog.Builder(act);
                String strValue = act.getResources().getString(R.string.select_pic_share);
                builder.setTitle(strValue);
                builder.setView(activity_get_share);
                // Facebook is the positive button and E-mail the negative one. Both listeners get
                // the same activity so they can dismiss its busy dialog and restore the page if
                // sharing fails.
                builder.setPositiveButton("Facebook", new FacebookShareListener(act)).setNegativeButton("E-mail", new EmailShareListener(act));
                Dialog dialog = builder.create();
                // The dialog also closes on a tap outside it, so the user can leave without
                // choosing either button.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                return;
            default:
                SegPDFActivity.resolveCurrentPage(act);
                return;
        }
    }
}
