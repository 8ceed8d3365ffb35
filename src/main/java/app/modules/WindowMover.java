/*
 * Swipe listener variant for a view shown in its own window. The horizontal offset is the window's
 * layout x rather than a view translation, and each change is pushed through the WindowManager for
 * the BindingWrapper's container.
 */
package app.modules;

import android.view.View;
import android.view.WindowManager;

import com.google.firebase.inappmessaging.display.internal.bindingwrappers.BindingWrapper;

import account.ui.ActionDispatcher;

/**
 * {@link SwipeDismissTouchListener} that moves a view added through a {@link WindowManager}
 * by updating its layout params.
 */
public final class WindowMover extends SwipeDismissTouchListener {
    public final WindowManager.LayoutParams layoutParams;
    public final WindowManager windowManager;
    public final BindingWrapper host;

    public WindowMover(View view, ActionDispatcher callback, WindowManager.LayoutParams layoutParams, WindowManager windowManager, BindingWrapper host) {
        super(view, callback);
        this.layoutParams = layoutParams;
        this.windowManager = windowManager;
        this.host = host;
    }

    @Override
    public final float getTranslation() {
        // Reads back the last x written, widened to float.
        return layoutParams.x;
    }

    @Override
    public final void setTranslation(float translation) {
        // Truncates toward zero, so -12.7 becomes -12. updateViewLayout then re-lays out the
        // container, which must already be attached to this windowManager.
        layoutParams.x = (int) translation;
        windowManager.updateViewLayout(host.getContainer(), layoutParams);
    }
}
