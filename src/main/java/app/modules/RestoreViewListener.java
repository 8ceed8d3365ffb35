/*
 * Runs when a swiped view's collapse animation ends. It first calls the BindingWrapper's click
 * listener with the view. It then restores full opacity, removes the horizontal offset and puts
 * back the height recorded before the collapse.
 */
package app.modules;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.inappmessaging.display.internal.bindingwrappers.BindingWrapper;

import account.ui.ActionDispatcher;

public final class RestoreViewListener extends android.animation.AnimatorListenerAdapter {

    public final SwipeDismissTouchListener host;

    public final ViewGroup.LayoutParams layoutParams;
    /**
     * Height measured before the collapse started, written back at the end.
     */
    public final int originalHeight;

    public RestoreViewListener(SwipeDismissTouchListener host, ViewGroup.LayoutParams layoutParams, int originalHeight) {
        this.host = host;
        this.layoutParams = layoutParams;
        this.originalHeight = originalHeight;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ActionDispatcher callback = host.callback;
        View managedView = host.view;
        // callback.target must be a BindingWrapper, otherwise the cast throws ClassCastException.
        // A null click listener skips the call.
        BindingWrapper callbackHost = (BindingWrapper) callback.target;
        if (callbackHost.getClickListener() != null) {
            callbackHost.getClickListener().onClick(managedView);
        }
        // The same LayoutParams object was shrunk frame by frame by KindUpdateListener, so
        // resetting its height and re-applying it returns the view to its size.
        host.view.setAlpha(1f);
        host.view.setTranslationX(0);

        layoutParams.height = originalHeight;
        host.view.setLayoutParams(layoutParams);
    }
}
