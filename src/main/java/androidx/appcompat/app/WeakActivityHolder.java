package androidx.appcompat.app;

import java.lang.ref.WeakReference;

/**
 * Holds an activity weakly, so a helper kept by the activity does not keep it alive.
 * mode tells the holder's role to its owner.
 */
public final class WeakActivityHolder extends android.os.Handler {
    public final int mode;
    public WeakReference activityRef;

    public WeakActivityHolder(int mode) {
        super(android.os.Looper.getMainLooper());
        this.mode = mode;
    }
}
