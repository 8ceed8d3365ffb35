package tasks;

import androidx.core.splashscreen.SplashScreen;

/**
 * Keep-on-screen condition of the launch splash. Kind 14 keeps the splash while the launcher
 * loads; kind 15 lets it go once the launcher shows a page of its own.
 */
public final class FontCacheTask implements SplashScreen.KeepOnScreenCondition {
    public final int kind;

    public FontCacheTask(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean shouldKeepOnScreen() {
        return kind == 14;
    }
}
