package splash;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.splashscreen.SplashScreen;

import app.util.TaggedHolder;

/**
 * Holds back drawing of the content view while the holder's exit condition (its secondary) keeps
 * the splash screen on screen; once it lets go, the hook removes itself and drawing goes on.
 */
public final class PreDrawHook implements ViewTreeObserver.OnPreDrawListener {
    public final TaggedHolder holder;
    public final View contentView;
    public final int kind;

    public PreDrawHook(TaggedHolder holder, View contentView, int kind) {
        this.holder = holder;
        this.contentView = contentView;
        this.kind = kind;
    }

    @Override
    public boolean onPreDraw() {
        if (((SplashScreen.KeepOnScreenCondition) holder.secondary).shouldKeepOnScreen()) {
            return false;
        }
        contentView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
