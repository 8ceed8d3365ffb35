/*
 * Runnable posted by the cancel listener and the delayed invoker that sets
 * View.SYSTEM_UI_FLAG_FULLSCREEN on a view when it runs.
 */
package app.subtitle;

import android.view.View;

public final class HideUiTask implements Runnable {
    public final int mode;
    public final View view;

    /**
     * mode only selects a switch branch, and all branches are the same, so any int gives the same
     * result.
     */
    public HideUiTask(int i, View view) {
        this.mode = i;
        this.view = view;
    }

    @Override
    public final void run() {
        int i = this.mode;
        View view = this.view;
        // every mode hides the status bar (4 = View.SYSTEM_UI_FLAG_FULLSCREEN)
        switch (i) {
            case 0:
                view.setSystemUiVisibility(4);
                return;
            case 1:
                view.setSystemUiVisibility(4);
                return;
            case 2:
                view.setSystemUiVisibility(4);
                return;
            default:
                view.setSystemUiVisibility(4);
                return;
        }
    }
}
