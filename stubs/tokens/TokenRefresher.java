package tokens;

import android.os.Handler;

import com.google.android.gms.common.logging.Logger;

/**
 * Stands in for Firebase Auth's token refresher (firebase-auth is not served): it refreshes the
 * signed-in user's token through refreshTask on handler, and after a failure waits delaySeconds
 * (-1 before any failure) until nextRefreshTimeMillis. Nobody is signed in here, so no refresh runs.
 */
public final class TokenRefresher {
    public static final Logger LOGGER = new Logger("TokenRefresher", "FirebaseAuth:");

    public final Handler handler;
    public final Runnable refreshTask;
    public long delaySeconds = -1L;
    public long nextRefreshTimeMillis;

    public TokenRefresher(Handler handler, Runnable refreshTask) {
        this.handler = handler;
        this.refreshTask = refreshTask;
    }
}
