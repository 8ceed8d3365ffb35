package app.player;

import com.example.pubushow.BaseControlBar;

/**
 * Delayed control bar action posted by the toolbar touch listener: kind 0 hides the bar once the
 * finger has been lifted for a while.
 */
public final class ControlBarRunnable implements Runnable {
    public final BaseControlBar controlBar;
    public final int kind;

    public ControlBarRunnable(BaseControlBar controlBar, int kind) {
        this.controlBar = controlBar;
        this.kind = kind;
    }

    @Override
    public final void run() {
        controlBar.setControlBarVisible(false);
    }
}
