package app.sync;

import android.content.Context;

import app.analytics.SleepTimerController;

/**
 * Kind 23: SleepTimerController's lock, through which callers also reach the one sleep timer.
 */
public final class MutexHolder {
    public final int kind;

    public MutexHolder(int kind) {
        this.kind = kind;
    }

    public SleepTimerController getInstance(Context context) {
        return SleepTimerController.getInstance(context);
    }

    public SleepTimerController getController(Context context) {
        return SleepTimerController.getInstance(context);
    }
}
