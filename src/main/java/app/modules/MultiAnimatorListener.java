/*
 * Animator listener whose end, start and cancel callbacks each branch on kind, with target and
 * extra cast to a different type per kind. Kind 0 eases a ViewGroup back to rest when an animation
 * ends. Kind 1 forwards start, end and cancel to a TransitionHelper. Kind 2 keeps a transition's
 * private running-animator list and an animator map in step. Kind 3 puts an overlay drawable on a
 * circular-reveal widget on start, and any kind above 2 clears that overlay on end.
 */
package app.modules;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.circularreveal.CircularRevealWidget;

import androidx.collection.ArrayMap;

import transitions.TransitionHelper;

/**
 * Animator listener whose callbacks depend on {@code kind}.
 */
public final class MultiAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Selects the branch in each callback. The transition constructor always sets 2.
     */
    public final int kind;
    /**
     * Kind 0: a ViewGroup. Kind 1: a TransitionHelper. Kind 2: an ArrayMap of animators. Kind 3: a
     * CircularRevealWidget.
     */
    public final Object target;

    /**
     * Kind 0: the Application, used for the duration resource. Kind 1: the View given to the
     * helper. Kind 2: the Transition. Kind 3: the overlay Drawable.
     */
    public final Object extra;

    public MultiAnimatorListener(int flag, Object target, Object extra) {
        this.kind = flag;
        this.target = target;
        this.extra = extra;
    }

    // Transition's running-animator list, package-private in androidx, read by its real name.
    private static java.util.ArrayList currentAnimators(androidx.transition.Transition transition) {
        // The field is looked up on every call, and any reflection failure becomes an
        // IllegalStateException.
        try {
            java.lang.reflect.Field field = androidx.transition.Transition.class.getDeclaredField("mCurrentAnimators");
            field.setAccessible(true);
            return (java.util.ArrayList) field.get(transition);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds kind 2. The animator joins the transition's running list on start, and leaves both
     * that list and the map on end.
     */
    public MultiAnimatorListener(androidx.transition.Transition transition, ArrayMap animators) {
        this.kind = 2;
        this.extra = transition;
        this.target = animators;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Object obj = this.target;
        Object obj2 = this.extra;
        switch (kind) {
            case 0:
                Object obj3 = (ViewGroup)obj;
                Object obj4 = (Application)obj2;
                // Animates translation back to 0 and alpha to 1 over the system long animation
                // time. setListener(null) clears any listener left on the view's shared property
                // animator, so none fires for this reset.
                super.onAnimationEnd(animator);
                ((ViewGroup) obj3).animate().translationX(0.0f).translationY(0.0f).alpha(1.0f)
                        .setDuration(((Application) obj4).getResources().getInteger(android.R.integer.config_longAnimTime))
                        .setListener(null);
                return;
            case 1:
                Object obj5 = (TransitionHelper)obj;
                Object obj6 = (View)obj2;
                ((TransitionHelper) obj5).endTransition(((View) obj6));
                return;
            case 2:
                // Removes the finished animator from the map and from the transition's running
                // list; removing an animator that is absent does nothing.
                Object obj7 = (ArrayMap)obj;
                Object obj8 = (androidx.transition.Transition)obj2;
                ((ArrayMap) obj7).remove(animator);
                currentAnimators((androidx.transition.Transition) obj8).remove(animator);
                return;
            // Any kind other than 0 to 2, including 3, removes the overlay drawable set on start.
            default:
                Object obj9 = (CircularRevealWidget)obj;
                ((CircularRevealWidget) obj9).setCircularRevealOverlayDrawable(null);
                return;
            }
}

    @Override
    public void onAnimationStart(Animator animator) {
        Object obj = this.target;
        Object obj2 = this.extra;
        switch (kind) {
            case 1:
                Object obj5 = (TransitionHelper)obj;
                ((TransitionHelper) obj5).startTransition();
                return;
            case 2:
                Object obj8 = (androidx.transition.Transition)obj2;
                // Pairs with the removal in onAnimationEnd, so the list holds only animators that
                // have started and not yet ended.
                currentAnimators((androidx.transition.Transition) obj8).add(animator);
                return;
            case 3:
                Object obj9 = (CircularRevealWidget)obj;
                // Kind 3 shows the drawable over the widget while the animation runs.
                Object obj10 = (Drawable)obj2;
                ((CircularRevealWidget) obj9).setCircularRevealOverlayDrawable(((Drawable) obj10));
                return;
            // Kind 0 and any kind above 3 do nothing on start.
            default:
                super.onAnimationStart(animator);
                return;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Object obj = this.target;
        Object obj2 = this.extra;
        switch (kind) {
            // Only kind 1 reacts to cancel. Android also delivers onAnimationEnd after a cancel,
            // so kind 1 runs cancelTransition and then endTransition.
            case 1:
                Object obj3 = (TransitionHelper)obj;
                Object obj4 = (View)obj2;
                ((TransitionHelper) obj3).cancelTransition(((View) obj4));
                return;
        }
        super.onAnimationCancel(animator);
    }
}
