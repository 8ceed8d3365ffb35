/*
 * Dialog cancel listener that hides the status bar on the given view. Mode 0 does it at once, and
 * other modes post a HideUiTask 200 ms later.
 */
package app.subtitle;

import android.content.DialogInterface;
import android.view.View;

public final class HideUiOnCancelListener implements DialogInterface.OnCancelListener {
    public final int mode;
    public final View view;

    public HideUiOnCancelListener(int i, View view) {
        this.mode = i;
        this.view = view;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int i = this.mode;
        View view = this.view;
        switch (i) {
            case 0:
                // 4 = View.SYSTEM_UI_FLAG_FULLSCREEN
                view.setSystemUiVisibility(4);
                return;
            // Mode 1 and the other modes differ only in the HideUiTask mode they post (1 versus
            // 0), which has the same effect.
            case 1:
                view.postDelayed(new HideUiTask(1, view), 200L);
                return;
            default:
                view.postDelayed(new HideUiTask(0, view), 200L);
                return;
        }
    }
}
