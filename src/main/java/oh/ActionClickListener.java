package oh;

import app.analytics.SleepTimerOption;

/** One row of the sleep timer list: type 1 is an option row with its option, 2 and 3 are rows without one. */
public final class ActionClickListener {
    public final int type;
    public final SleepTimerOption option;

    public ActionClickListener(int type, SleepTimerOption option) {
        this.type = type;
        this.option = option;
    }
}
