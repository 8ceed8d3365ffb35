package session;

import android.content.Context;

/** The application context, set when the app starts, for code that has no context of its own. */
public final class ContextHolder {
    public static Context context;

    private ContextHolder() {
    }
}
