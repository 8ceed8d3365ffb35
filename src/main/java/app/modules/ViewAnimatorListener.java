/*
 * Animator listener whose callbacks branch on kind. Each kind finishes or resets a different
 * widget's state when an animation ends, starts, cancels or repeats. Many kinds reach members that
 * appcompat, material or transition keep private, using reflection helpers that look up each
 * member by name on every call and turn lookup or access failures into IllegalStateException. Kind
 * 0 chains a second animation: once a swipe ends, it collapses the view's height and then restores
 * it. A kind not matched in a callback falls back to the adapter's empty default.
 */
package app.modules;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOverlay;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.transformation.ExpandableTransformationBehavior;
import com.caldenor.epubreader.EpubReaderPreviewActivity;

import java.util.ArrayList;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.progressindicator.BaseProgressIndicatorSpec;
import com.google.android.material.tooltip.TooltipDrawable;

import java.util.List;


import app.reader.ReaderCallbackAdapter;

import app.support.MultiPurposeHolder;

public final class ViewAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Values 0 to 11 have branches. 7 appears only on repeat; 5 appears on start, end and cancel;
     * 1 appears on end and cancel.
     */
    public final int kind;
    /**
     * In kind order: the swipe listener, action bar layout, holder, slider, dropdown end-icon
     * delegate, motion strategy, reader activity, the two indicator delegates, transition, and the
     * two behaviors.
     */
    public final Object target;

    public ViewAnimatorListener(Object obj, int flag) {
        this.kind = flag;
        this.target = obj;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Object obj = this.target;
        switch (kind) {
            case 0: {
                // Kind 0 animates from the current height down to 1 pixel rather than 0, over the
                // host's animDuration; a 120 px view goes from 120 to 1.
                int[] values = new int[2];
                SwipeDismissTouchListener swipeDismissTouchListener = (SwipeDismissTouchListener) obj;
                View view = swipeDismissTouchListener.view;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                int height = values[0] = view.getHeight();
                values[1] = 1;
                ValueAnimator heightAnimator = ValueAnimator.ofInt(values).setDuration(swipeDismissTouchListener.animDuration);
                // The starting height is passed on so RestoreViewListener can put it back once the
                // collapse ends.
                RestoreViewListener restoreViewListener = new RestoreViewListener(swipeDismissTouchListener, layoutParams, height);
                heightAnimator.addListener(restoreViewListener);
                // Each frame writes into the same LayoutParams object that the restore listener
                // later resets.
                KindUpdateListener heightUpdateListener = new KindUpdateListener(0, swipeDismissTouchListener, layoutParams);
                heightAnimator.addUpdateListener(heightUpdateListener);
                heightAnimator.start();
                return;
            }
            case 1: {
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) obj;
                // Kind 1 clears the action bar's running-animator reference and fling flag, on end
                // and on cancel alike.
                setField(actionBarOverlayLayout, ActionBarOverlayLayout.class, "mCurrentActionBarTopAnimator", null);
                setField(actionBarOverlayLayout, ActionBarOverlayLayout.class, "mAnimatingForFling", false);
                return;
            }
            case 2: {
                MultiPurposeHolder holder = (MultiPurposeHolder) obj;
                // Clears the buffer only if it still holds this animator, so a newer animator
                // stored there is kept.
                if ((ValueAnimator) holder.buffer == animator) {
                    holder.buffer = null;
                }
                return;
            }
            case 3: {
                super.onAnimationEnd(animator);
                View slider = (View) obj;
                // Kind 3 removes each of the slider's label tooltips from its content view
                // overlay.
                for (TooltipDrawable label : (List<TooltipDrawable>) getField(slider, type("com.google.android.material.slider.BaseSlider"), "labels")) {
                    ViewUtils.getContentViewOverlay(slider).remove(label);
                }
                return;
            }
            case 4: {
                // Kind 4 sets the end icon's checked state from the delegate's flag, then starts
                // its fade-in. endIconView is read through EndIconDelegate because that is the
                // class that declares it.
                Class<?> delegateType = type("com.google.android.material.textfield.DropdownMenuEndIconDelegate");
                CheckableImageButton endIconView = (CheckableImageButton) getField(obj, type("com.google.android.material.textfield.EndIconDelegate"), "endIconView");
                endIconView.setChecked((Boolean) getField(obj, delegateType, "isEndIconChecked"));
                ((ValueAnimator) getField(obj, delegateType, "fadeInAnim")).start();
                return;
            }
            case 5:
                // Kind 5 forwards end, start and cancel to the motion strategy methods of the same
                // name; only start passes the animator along.
                invoke(obj, "onAnimationEnd", new Class[0]);
                return;
            case 6:
                // Kind 6 hides the chapter toast once its animation ends.
                super.onAnimationEnd(animator);
                ((EpubReaderPreviewActivity) obj).chapterToast.setVisibility(View.GONE);
                return;
            case 8: {
                super.onAnimationEnd(animator);
                // material's LinearIndeterminateDisjointAnimatorDelegate: once its complete-end
                // animation is over, the indicator stops and the drawable's callback is told.
                Class<?> delegateType = type("com.google.android.material.progressindicator.LinearIndeterminateDisjointAnimatorDelegate");
                // Cancels first. If the callback is set, it then receives the indicator's
                // drawable, read through IndeterminateAnimatorDelegate, which declares that field.
                try {
                    java.lang.reflect.Method cancel = delegateType.getDeclaredMethod("cancelAnimatorImmediately");
                    cancel.setAccessible(true);
                    cancel.invoke(obj);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback callback =
                        (androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback) getField(obj, delegateType, "animatorCompleteCallback");
                if (callback != null) {
                    callback.onAnimationEnd((android.graphics.drawable.Drawable) getField(obj, type("com.google.android.material.progressindicator.IndeterminateAnimatorDelegate"), "drawable"));
                }
                return;
            }
            case 9:
                // Kind 9 ends the transition, then unregisters this listener so that a later run
                // of the same animator does not end it again.
                try {
                    java.lang.reflect.Method end = androidx.transition.Transition.class.getDeclaredMethod("end");
                    end.setAccessible(true);
                    end.invoke(obj);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                animator.removeListener(this);
                return;
            case 10:
                // Kinds 10 and 11 clear the behavior's stored animation reference once that
                // animation ends.
                setField(obj, ExpandableTransformationBehavior.class, "currentAnimation", null);
                return;
            case 11:
                setField(obj, HideBottomViewOnScrollBehavior.class, "currentAnimator", null);
                return;
        }
        // Kind 7 and any value above 11 reach the adapter's default end.
        super.onAnimationEnd(animator);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (kind) {
            case 5:
                // Only kind 5 reacts to start, passing the animator on.
                invoke(target, "onAnimationStart", new Class[]{Animator.class}, animator);
                return;
        }
        super.onAnimationStart(animator);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Object obj = this.target;
        switch (kind) {
            case 1:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) obj;
                setField(actionBarOverlayLayout, ActionBarOverlayLayout.class, "mCurrentActionBarTopAnimator", null);
                setField(actionBarOverlayLayout, ActionBarOverlayLayout.class, "mAnimatingForFling", false);
                return;
            case 5:
                invoke(obj, "onAnimationCancel", new Class[0]);
                return;
        }
        super.onAnimationCancel(animator);
    }


    @Override
    public void onAnimationRepeat(Animator animation) {
        Object obj = this.target;
        switch (kind) {
            case 7: {
                super.onAnimationRepeat(animation);
                Class<?> delegateType = type("com.google.android.material.progressindicator.LinearIndeterminateContiguousAnimatorDelegate");
                // Kind 7 advances the next colour index on each repeat, wrapping at the spec's
                // colour count, so index 2 with 3 colours becomes 0. An empty colour array makes
                // the modulo throw ArithmeticException.
                int index = (Integer) getField(obj, delegateType, "newIndicatorColorIndex");
                BaseProgressIndicatorSpec spec = (BaseProgressIndicatorSpec) getField(obj, delegateType, "baseSpec");
                setField(obj, delegateType, "newIndicatorColorIndex", (index + 1) % spec.indicatorColors.length);
                setField(obj, delegateType, "dirtyColors", true);
                return;
            }
            case 8: {
                super.onAnimationRepeat(animation);
                Class<?> delegateType = type("com.google.android.material.progressindicator.LinearIndeterminateDisjointAnimatorDelegate");
                // Kind 8 does the same for indicatorColorIndex on the disjoint delegate.
                int index = (Integer) getField(obj, delegateType, "indicatorColorIndex");
                BaseProgressIndicatorSpec spec = (BaseProgressIndicatorSpec) getField(obj, delegateType, "baseSpec");
                setField(obj, delegateType, "indicatorColorIndex", (index + 1) % spec.indicatorColors.length);
                setField(obj, delegateType, "dirtyColors", true);
                return;
            }
        }
        super.onAnimationRepeat(animation);

    }

    // Kinds 1, 3, 4, 7, 8, 9, 10 and 11 run appcompat's, material's and transition's own listener
    // code, which reads members those libraries keep private or package-private.
    private static Class<?> type(String name) {
        // Loads the class by name on each call; a missing class becomes an IllegalStateException
        // instead of a checked exception.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Kind 5: a motion of material's ExtendedFloatingActionButton (its package-private MotionStrategy). */
    private static void invoke(Object strategy, String name, Class<?>[] parameterTypes, Object... args) {
        // The method is looked up on MotionStrategy itself, so name and parameter types must match
        // a method declared there. args are passed through unchanged.
        try {
            java.lang.reflect.Method method = type("com.google.android.material.floatingactionbutton.MotionStrategy").getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            method.invoke(strategy, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object getField(Object owner, Class<?> type, String name) {
        try {
            // getDeclaredField finds only fields declared directly on type, not inherited ones, so
            // callers pass the declaring class.
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setField(Object owner, Class<?> type, String name, Object value) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            // Primitive fields take boxed values such as false or an Integer, which Field.set
            // unwraps. A mismatched value throws IllegalArgumentException, which is not a
            // ReflectiveOperationException and so is not wrapped here.
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
