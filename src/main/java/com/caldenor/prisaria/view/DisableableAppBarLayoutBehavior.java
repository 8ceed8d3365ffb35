/*
 * AppBarLayout behavior whose response to nested scrolling can be switched off with setEnabled.
 */
package com.caldenor.prisaria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class DisableableAppBarLayoutBehavior extends AppBarLayout.Behavior {
    /**
     * Defaults to false, so the app bar ignores nested scrolls until setEnabled(true) is called.
     */
    private boolean mEnabled;

    public DisableableAppBarLayoutBehavior() {
    }

    public DisableableAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnabled(boolean mEnabled) {
        this.mEnabled = mEnabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Returns false while disabled, so nested scrolls do not move the app bar; when enabled,
     * defers to the default AppBarLayout behavior.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        // The check short-circuits, so the parent behavior is never consulted while disabled. When
        // enabled, this five-argument override forwards with TYPE_TOUCH to the type-aware parent
        // version.
        return mEnabled && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, ViewCompat.TYPE_TOUCH);
    }
}
