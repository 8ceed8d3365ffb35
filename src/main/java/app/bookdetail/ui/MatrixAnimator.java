/*
 * ValueAnimator that moves a PinchImageView's displayMatrix from one Matrix to another over 200
 * ms. The constructor copies both matrices into arrays. Each frame blends them by the animated
 * fraction into currentValues, writes the result into the view and invalidates it.
 */
package app.bookdetail.ui;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.caldenor.prisaria.tool.PinchImageView;

public final class MatrixAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final float[] currentValues;
    public final float[] endValues;
    public final float[] startValues;
    public final PinchImageView view;

    public MatrixAnimator(PinchImageView pinchImageView, Matrix matrix, Matrix matrix2) {
        this.view = pinchImageView;
        setFloatValues(0.0f, 1.0f);
        setDuration(200L);
        addUpdateListener(this);
        float[] start = new float[9];
        this.startValues = start;
        float[] end = new float[9];
        this.endValues = end;
        // Reused on every frame, so no array is allocated while the animation runs.
        this.currentValues = new float[9];
        matrix.getValues(start);
        matrix2.getValues(end);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Object animatedValue = animation.getAnimatedValue();
        float floatValue = ((Float) animatedValue).floatValue();
        float[] current = this.currentValues;
        float[] start = this.startValues;
        float[] end = this.endValues;
        // Interpolate every matrix entry between the start and end values
        for (int i = 0; i < 9; i++) {
            float f = end[i];
            float f2 = start[i];
            // Linear blend: a start scale of 1 and an end scale of 3 give 2 at fraction 0.5.
            current[i] = (f - f2) * floatValue + f2;
        }
        PinchImageView pinchImageView = this.view;
        pinchImageView.displayMatrix.setValues(current);
        pinchImageView.invalidate();
    }
}
