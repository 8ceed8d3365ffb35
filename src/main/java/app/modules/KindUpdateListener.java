package app.modules;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import wave.WaveDrawable;
import wave.WaveState;

public final class KindUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;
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
                int val = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) this.params;
                layoutParams.height = val;
                ((SwipeDismissTouchListener) this.target).view.setLayoutParams(layoutParams);
                return;
            default:
                float progress = (float) animation.getAnimatedValue();
                WaveDrawable obj = (WaveDrawable) this.target;
                final WaveState state = (WaveState) this.params;
                WaveDrawable.applyState(progress, state);
                obj.updateWave(progress, state, false);
                obj.invalidateSelf();
                break;
        }
    }
}
