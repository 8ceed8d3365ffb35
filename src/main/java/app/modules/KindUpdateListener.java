/*
 * Animator update listener with two behaviours chosen by kind. Kind 0 copies an integer animated
 * value into a swiped view's layout height on every frame. Any other kind drives a
 * CircularProgressDrawable's ring from a float animated value by calling the drawable's
 * package-private per-frame steps through reflection. ViewAnimatorListener uses kind 0 to collapse
 * a dismissed view.
 */
package app.modules;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

public final class KindUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Selects the branch in onAnimationUpdate: 0 for the layout height, any other value for the
     * progress ring.
     */
    public final int kind;
    /**
     * For kind 0, the SwipeDismissTouchListener whose view is resized; otherwise, the
     * CircularProgressDrawable.
     */
    public final Object target;
    /**
     * For kind 0, the view's LayoutParams, changed in place; otherwise, the drawable's Ring
     * instance passed to its private steps.
     */
    public final Object params;


    public KindUpdateListener(int flag, Object obj, Object params) {
        this.kind = flag;
        this.target = obj;
        this.params = params;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 0:
                // Kind 0 needs an int animator such as ValueAnimator.ofInt; a float value here
                // fails the cast.
                int val = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) this.params;
                // Re-applying the params on the next line makes the view request a new layout with
                // this height. Changing the field alone does not.
                layoutParams.height = val;
                ((SwipeDismissTouchListener) this.target).view.setLayoutParams(layoutParams);
                return;
            default:
                // This branch needs a float animator; an Integer value fails the cast.
                float progress = (float) animation.getAnimatedValue();
                CircularProgressDrawable obj = (CircularProgressDrawable) this.target;
                // The drawable's ring and its two per-frame steps are package-private in
                // swiperefreshlayout.
                final Object state = this.params;
                // The classes and methods are looked up again on every frame. Any failure to find
                // or call them becomes an IllegalStateException.
                try {
                    Class<?> ringType = Class.forName("androidx.swiperefreshlayout.widget.CircularProgressDrawable$Ring");
                    java.lang.reflect.Method updateRingColor = CircularProgressDrawable.class.getDeclaredMethod("updateRingColor", float.class, ringType);
                    updateRingColor.setAccessible(true);
                    // The colour is updated first, then the transformation, both with the same
                    // progress and ring.
                    updateRingColor.invoke(obj, progress, state);
                    java.lang.reflect.Method applyTransformation = CircularProgressDrawable.class.getDeclaredMethod("applyTransformation", float.class, ringType, boolean.class);
                    applyTransformation.setAccessible(true);
                    applyTransformation.invoke(obj, progress, state, false);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                // Requests a redraw so the changed ring appears on the next frame.
                obj.invalidateSelf();
                break;
        }
    }
}
