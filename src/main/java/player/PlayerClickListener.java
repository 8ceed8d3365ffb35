package player;

import android.view.View;

import com.example.pubushow.BaseControlBar;

import app.analytics.SleepTimerController;

/**
 * Taps on BaseControlBar's tool icons. Kind 0 is the sleep timer icon: it opens the sleep timer
 * choices, "end of chapter" (the end of the current video) among them. Any other kind is the back
 * icon and runs the bar's back handling.
 */
public final class PlayerClickListener implements View.OnClickListener {
    public final BaseControlBar bar;
    public final int kind;

    public PlayerClickListener(BaseControlBar bar, int kind) {
        this.bar = bar;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            SleepTimerController.getInstance(bar.getContext()).showSleepTimerDialog(true);
        } else {
            bar.setBackIconClick(false);
        }
    }
}
