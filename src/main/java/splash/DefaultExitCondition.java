package splash;

import androidx.core.splashscreen.SplashScreen;

/** The splash screen's default: it is never kept on screen. */
public final class DefaultExitCondition implements SplashScreen.KeepOnScreenCondition {
    public static final DefaultExitCondition INSTANCE = new DefaultExitCondition();

    private DefaultExitCondition() {
    }

    @Override
    public boolean shouldKeepOnScreen() {
        return false;
    }
}
