/*
 * Fling animation for PinchImageView. Each frame scrolls the view by the current velocity and then
 * shrinks the velocity by 10 percent, and the animator cancels itself once the fling stops.
 */
package app.bookdetail.ui;

import android.animation.ValueAnimator;

import com.caldenor.prisaria.tool.PinchImageView;

public final class PinchFlingAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final float[] velocity;
    public final PinchImageView view;

    public PinchFlingAnimator(PinchImageView pinchImageView, float f, float f2) {
        this.view = pinchImageView;
        setFloatValues(0.0f, 1.0f);
        // The very long duration only keeps frames coming; the animation actually ends through
        // cancel.
        setDuration(1000000L);
        addUpdateListener(this);
        this.velocity = new float[]{f, f2};
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        float[] speed = this.velocity;
        final float f = speed[0];
        float f2 = speed[1];
        int i = this.view.pinchMode;
        final boolean scrolled = this.view.scrollBy(f, f2);
        final float[] decayed = this.velocity;
        // Example: a velocity of 10 scrolls 10, 9, 8.1 and so on per frame; after the 22nd frame
        // it drops to about 0.98 and the fling ends.
        final float f3 = 0.9f * decayed[0];
        decayed[0] = f3;
        final float f4 = decayed[1] * 0.9f;
        decayed[1] = f4;
        // Keep flinging while scrolling succeeds and the speed is at least one pixel
        if (scrolled) {
            float dx = 0.0f - f3;
            float dy = 0.0f - f4;
            if (!((float) Math.sqrt(dy * dy + dx * dx) < 1.0f)) {
                return;
            }
        }
        animation.cancel();
    }
}
