/*
 * Handler created with the current thread's looper, delivering each message to handleMessage along
 * with a SegPDFActivity reference.
 */
package app.marks;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.caldenor.segpdf.SegPDFActivity;

public final class PdfHandler extends Handler {

    public final SegPDFActivity activity;

    public PdfHandler(SegPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        boolean enabled = SegPDFActivity.enabled;
        SegPDFActivity activity = this.activity;
        activity.getClass();
        new AlertDialog.Builder(null);
        activity.getClass();
        throw null;
    }
}
