package account.ui;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** The confirm action of the emulator notice shown before a video plays: kind 2 closes the activity. */
public final class PositiveAction extends Lambda implements Function0 {
    public final Activity activity;
    public final int kind;

    public PositiveAction(Activity activity, int kind) {
        super(0);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (kind == 2) {
            activity.finish();
        }
        return Unit.INSTANCE;
    }
}
