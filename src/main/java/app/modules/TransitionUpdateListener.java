/*
 * Per-frame update that moves a swipe host's view and fades it, both in a straight line from a
 * start value by a delta scaled by the animated fraction.
 */
package app.modules;

import android.animation.ValueAnimator;

public final class TransitionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SwipeDismissTouchListener host;

    public final float startX;
    public final float deltaX;
    public final float startAlpha;
    public final float deltaAlpha;

    public TransitionUpdateListener(SwipeDismissTouchListener swipeDismissTouchListener, float startX, float deltaX, float startAlpha, float deltaAlpha) {
        this.host = swipeDismissTouchListener;
        this.startX = startX;
        this.deltaX = deltaX;
        this.startAlpha = startAlpha;
        this.deltaAlpha = deltaAlpha;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Uses the fraction, not the animated value, so the animator's own values do not matter;
        // startX 0 and deltaX 300 at fraction 0.5 gives 150.
        float x = deltaX * animation.getAnimatedFraction() + startX;
        float alpha = deltaAlpha * animation.getAnimatedFraction() + startAlpha;
        // Goes through setTranslation so that subclasses such as WindowMover move a window instead
        // of a view.
        host.setTranslation(x);
        host.view.setAlpha(alpha);
    }
}
