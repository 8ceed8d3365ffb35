/*
 * Runnable that does one of two things to a CustomPlayerControlView, picked by type when it is
 * built: 0 refreshes progress, and any other value hides the control bar.
 */
package app.player;

import com.example.pubushow.CustomPlayerControlView;

public final class ControlViewRunnable implements Runnable {
    public final int type;
    public final CustomPlayerControlView view;

    public ControlViewRunnable(CustomPlayerControlView customPlayerControlView, int i) {
        type = i;
        view = customPlayerControlView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (type) {
            case 0:
                CustomPlayerControlView customPlayerControlView = view;
                // The view's mediaShowInfo is read when run executes, not when the runnable is
                // built.
                customPlayerControlView.updateProgress(customPlayerControlView.mediaShowInfo);
                return;
            default:
                view.hideControlBar();
                return;
        }
    }
}
