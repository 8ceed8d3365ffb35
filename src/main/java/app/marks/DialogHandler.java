/*
 * Message handler tied to a SegPDFActivity that works with the activity's shared dialogBuilder
 * field, creating a builder and storing it there when the field is still null.
 */
package app.marks;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.caldenor.segpdf.SegPDFActivity;

public final class DialogHandler extends Handler {

    /**
     * Activity whose dialogBuilder field this handler reads and sets.
     */
    public final SegPDFActivity activity;

    public DialogHandler(SegPDFActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        SegPDFActivity act = activity;
        if (act.dialogBuilder != null) {
            throw null;
        } else {
            act.dialogBuilder = new AlertDialog.Builder(null);
            AlertDialog.Builder builder = act.dialogBuilder;
            throw null;
        }
    }
}
