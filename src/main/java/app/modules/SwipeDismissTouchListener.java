/*
 * Lets a view be swiped sideways to dismiss it. onTouch follows each gesture from ACTION_DOWN
 * through MOVE to UP or CANCEL, and keeps the start point, a VelocityTracker and the swiping flag
 * as state between calls. Once a move passes the slop, the view is translated and faded. On
 * release, animateTo either slides the view off by its full width or springs it back. startX,
 * startY, dragDeltaX and swiping are reset after each UP or CANCEL that followed a DOWN.
 */
package app.modules;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import account.ui.ActionDispatcher;

public class SwipeDismissTouchListener implements View.OnTouchListener {

    public final View view;
    public final ActionDispatcher callback;
    public final int touchSlop;
    public final int minFlingVelocity;
    public final int maxFlingVelocity;
    public final long animDuration;
    public float startX;
    public float startY;
    public VelocityTracker velocityTracker;
    public float dragDeltaX;
    public boolean swiping;
    /**
     * Signed touch slop, subtracted from the drag so the translation starts at zero instead of
     * jumping by the slop; with a slop of 24 and deltaX 30 the view moves 6 px.
     */
    public int dragSlop;
    /**
     * Starts at 1 and is read again from the view while it is below 2, because a view that has not
     * been laid out reports width 0.
     */
    public int viewWidth = 1;

    public SwipeDismissTouchListener(View view, ActionDispatcher callback) {
        ViewConfiguration config = ViewConfiguration.get(view.getContext());
        this.touchSlop = config.getScaledTouchSlop();
        // Sixteen times the system minimum, so only fast flicks count as flings in ACTION_UP.
        this.minFlingVelocity = config.getScaledMinimumFlingVelocity() * 16;
        this.maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        this.animDuration = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.view = view;
        this.callback = callback;
    }

    public final void animateTo(float translationX, float alpha, ViewAnimatorListener listener) {
        float currentTranslation = getTranslation();
        float currentAlpha = view.getAlpha();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animDuration);
        // The animator runs from 0 to 1; the listener gets the start translation, the translation
        // change, the start alpha and the alpha change.
        animator.addUpdateListener(new TransitionUpdateListener(this,currentTranslation, translationX - currentTranslation, currentAlpha, alpha - currentAlpha));
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    public float getTranslation() {
        return view.getTranslationX();
    }

    public void setTranslation(float value) {
        view.setTranslationX(value);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        event.offsetLocation(dragDeltaX, 0f);
        if (viewWidth < 2) {
            viewWidth = view.getWidth();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                startX = event.getRawX();
                startY = event.getRawY();
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }
                float deltaX = event.getRawX() - startX;
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // Distance rule: a drag past half the width dismisses in the drag direction; with
                // width 1080, |deltaX| must exceed 540.
                if (Math.abs(deltaX) > viewWidth / 2 && swiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity && absVelocityY < absVelocityX && absVelocityY < absVelocityX
                        && swiping) {
                    // Fling rule: the velocity must be within the limits and mostly horizontal,
                    // and it dismisses only if it points the same way as the drag, so flicking
                    // back toward the start does not dismiss.
                    dismiss = ((velocityX < 0) == (deltaX < 0));
                    dismissRight = velocityTracker.getXVelocity() > 0;
                }
                if (dismiss) {
                    animateTo(dismissRight ? viewWidth : -viewWidth, 0f, new ViewAnimatorListener(this, 0));

                } else if (swiping) {
                    animateTo(0f, 1f, null);
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                velocityTracker = null;
                dragDeltaX = startX = startY = 0f;
                swiping = false;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) {
                    break;
                }
                // Cancel always springs the view back, even when no swipe had started.
                animateTo(0f, 1f, null);
                velocityTracker.recycle();
                velocityTracker = null;
                dragDeltaX = startX = startY = 0f;
                swiping = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    break;
                }
                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - startX;
                float deltaY = event.getRawY() - startY;
                // A move becomes a swipe once its horizontal travel passes the slop and its
                // vertical travel is under half the horizontal; with slop 24, deltaX 40 and deltaY
                // 15 qualifies.
                if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    dragSlop = deltaX > 0 ? touchSlop : -touchSlop;
                    // Stops the parent from taking over the gesture, and the synthetic cancel
                    // makes the view drop any press or click it had started.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    view.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                if (swiping) {
                    dragDeltaX = deltaX;
                    setTranslation(deltaX - dragSlop);
                    // Fades linearly to fully transparent at half the width: with width 1080 and
                    // deltaX 270, alpha is 0.5.
                    float alpha = Math.max(0f, Math.min(1f,
                            1f - 2f * Math.abs(deltaX) / viewWidth));
                    view.setAlpha(alpha);
                    return true;
                }
                break;
            }
        }
        return false;
    }
}
