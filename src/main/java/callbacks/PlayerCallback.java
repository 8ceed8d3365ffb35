package callbacks;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Kind 3 is the player callback of an activity; kind 0 passes each progress report (mid,
 * position) on to the listener it wraps.
 */
public final class PlayerCallback extends Lambda implements Function2 {
    public final Object target;
    public final int kind;

    public PlayerCallback(Activity activity, int kind) {
        super(2);
        this.target = activity;
        this.kind = kind;
    }

    public PlayerCallback(Function2 listener) {
        super(2);
        this.target = listener;
        this.kind = 0;
    }

    @Override
    public Object invoke(Object mid, Object progress) {
        if (kind == 0) {
            ((Function2) target).invoke(mid, progress);
        }
        return Unit.INSTANCE;
    }
}
