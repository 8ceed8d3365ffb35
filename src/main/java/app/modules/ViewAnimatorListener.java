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

import indicator.PulseAnimator;
import indicator.PulseState;

import java.util.ArrayList;

import labels.LabelDrawable;

import motion.AnimationHandler;

import app.reader.ReaderCallbackAdapter;

import app.support.MultiPurposeHolder;

public final class ViewAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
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
                int[] values = new int[2];
                SwipeDismissTouchListener swipeDismissTouchListener = (SwipeDismissTouchListener) obj;
                View view = swipeDismissTouchListener.view;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                int height = values[0] = view.getHeight();
                values[1] = 1;
                ValueAnimator heightAnimator = ValueAnimator.ofInt(values).setDuration(swipeDismissTouchListener.animDuration);
                RestoreViewListener restoreViewListener = new RestoreViewListener(swipeDismissTouchListener, layoutParams, height);
                heightAnimator.addListener(restoreViewListener);
                KindUpdateListener heightUpdateListener = new KindUpdateListener(0, swipeDismissTouchListener, layoutParams);
                heightAnimator.addUpdateListener(heightUpdateListener);
                heightAnimator.start();
                return;
            }
            case 1: {
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) obj;
                actionBarOverlayLayout.w = null;
                actionBarOverlayLayout.k = false;
                return;
            }
            case 2: {
                MultiPurposeHolder holder = (MultiPurposeHolder) obj;
                if ((ValueAnimator) holder.buffer == animator) {
                    holder.buffer = null;
                }
                return;
            }
            case 3: {
                super.onAnimationEnd(animator);
                com.google.android.material.slider.d_2 slider = (com.google.android.material.slider.d_2) obj;
                for (LabelDrawable label : (ArrayList<LabelDrawable>) slider.k) {
                    ViewGroup group = ViewUtils.getContentView(slider);
                    ((ViewOverlay) (group == null ? null : new ReaderCallbackAdapter(group)).overlay).remove(label);
                }
                return;
            }
            case 4: {
                com.google.android.material.textfield.l_2 field = (com.google.android.material.textfield.l_2) obj;
                field.c.setChecked(field.j);
                field.p.start();
                return;
            }
            case 5:
                ((AnimationHandler) obj).end();
                return;
            case 6:
                super.onAnimationEnd(animator);
                ((EpubReaderPreviewActivity) obj).chapterToast.setVisibility(8);
                return;
            case 8: {
                super.onAnimationEnd(animator);
                PulseAnimator pulseAnimator = (PulseAnimator) obj;
                if (pulseAnimator.repeating) {
                    pulseAnimator.animator.setRepeatCount(ValueAnimator.INFINITE);
                    pulseAnimator.finisher.finish();
                    pulseAnimator.repeating = false;
                }
                return;
            }
            case 9:
                ((androidx.transition.Transition) obj).m();
                animator.removeListener(this);
                return;
            case 10:
                ((ExpandableTransformationBehavior) obj).b = null;
                return;
            case 11:
                ((HideBottomViewOnScrollBehavior) obj).d = null;
                return;
        }
        super.onAnimationEnd(animator);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (kind) {
            case 5:
                ((AnimationHandler) target).start(animator);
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
                actionBarOverlayLayout.w = null;
                actionBarOverlayLayout.k = false;
                return;
            case 5:
                ((AnimationHandler) obj).cancel();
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
                PulseState state = (PulseState) obj;
                state.index = (state.index + 1) % state.config.steps.length;
                state.dirty = true;
                return;
            }
            case 8: {
                super.onAnimationRepeat(animation);
                PulseAnimator animator = (PulseAnimator) obj;
                animator.index = (animator.index + 1) % animator.config.steps.length;
                animator.dirty = true;
                return;
            }
        }
        super.onAnimationRepeat(animation);

    }

}
