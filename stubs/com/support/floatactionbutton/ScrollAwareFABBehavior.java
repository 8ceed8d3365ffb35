// Stands in for com.support.floatactionbutton.ScrollAwareFABBehavior (a FAB behavior the registry
// doesn't serve): the button, and the cart badge beside it, shrink away while the content scrolls
// and grow back once it has been still for hideDelay milliseconds.
package com.support.floatactionbutton;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    public static final FastOutSlowInInterpolator animationInterpolator = new FastOutSlowInInterpolator();
    private static final int SHOW_DELAY = 1000;

    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        show();
        return true;
    });
    public volatile Thread currentThread;
    public FloatingActionButton currentChild;
    public TextView currentView;
    public boolean isHiding;
    public volatile int hideDelay;

    public ScrollAwareFABBehavior(TextView badge) {
        this.currentView = badge;
    }

    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                       View directTargetChild, View target, int axes, int type) {
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
                || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type,
                               int[] consumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                type, consumed);
        currentChild = child;
        if (dyConsumed == 0 && dyUnconsumed == 0) {
            return;
        }
        if (!isHiding && child.getVisibility() == View.VISIBLE) {
            hide(child);
            hide(currentView);
        }
        hideDelay = SHOW_DELAY;
        if (currentThread == null) {
            currentThread = new Thread(() -> {
                while (hideDelay > 0) {
                    try {
                        Thread.sleep(500);
                        hideDelay -= 500;
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                handler.sendEmptyMessage(0);
            });
            currentThread.start();
        }
    }

    private void hide(View view) {
        if (view == null) {
            return;
        }
        isHiding = true;
        ViewCompat.animate(view).scaleX(0f).scaleY(0f).alpha(0f).setInterpolator(animationInterpolator).withLayer()
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(View view) {
                        isHiding = false;
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        isHiding = false;
                        view.setVisibility(View.INVISIBLE);
                    }
                }).start();
    }

    private void show() {
        Thread thread = currentThread;
        if (thread != null) {
            thread.interrupt();
            currentThread = null;
        }
        FloatingActionButton child = currentChild;
        if (child == null) {
            return;
        }
        if (!isHiding && child.getVisibility() == View.INVISIBLE) {
            child.setVisibility(View.VISIBLE);
        }
        ViewCompat.animate(child).scaleX(1f).scaleY(1f).alpha(1f).setInterpolator(animationInterpolator).withLayer()
                .setListener(null).start();
        if (currentView != null) {
            if (currentView.getVisibility() == View.INVISIBLE && child.getVisibility() == View.VISIBLE) {
                currentView.setVisibility(View.VISIBLE);
            }
            ViewCompat.animate(currentView).scaleX(1f).scaleY(1f).alpha(1f).setInterpolator(animationInterpolator)
                    .withLayer().setListener(null).start();
        }
    }

    /** Stops the pending show and drops the button and badge. */
    public void release() {
        Thread thread = currentThread;
        if (thread != null) {
            thread.interrupt();
            currentThread = null;
        }
        handler.removeCallbacksAndMessages(null);
        currentChild = null;
        currentView = null;
    }
}
