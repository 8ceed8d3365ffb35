/*
 * When release is called, attaches a scroll-aware behaviour to the cart floating button of one of
 * five screens. The kind field picks the screen, and target must be that screen's type. Each
 * branch returns early if the button or its badge is still null. Otherwise it refreshes the button
 * layout through FontCacheHelper with both flags false, sets a new CoordinatorLayout behaviour and
 * reapplies the layout params. Every branch passes its badge view to the behaviour, except the
 * buffet screen, which passes null.
 */
package com.caldenor.prisaria;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.support.floatactionbutton.ScrollAwareFABBehavior;

import app.digest.BuffetFragment;
import app.digest.HomeFragment;
import app.digest.NewspaperFragment;
import app.digest.StoreFragment;
import app.fontcache.FontCacheHelper;
import app.analytics2.AnalyticsCallback;

public final class FabBehaviorSetter implements AnalyticsCallback {
    /**
     * 0 is the book detail activity, 1 buffet, 2 home, 3 newspaper, and any other value the store
     * fragment.
     */
    public final int kind;
    public final Object target;

    public FabBehaviorSetter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void release() {
        switch (kind) {
            case 0: {
                BookDetailActivity this_ = (BookDetailActivity) this.target;
                // A release that comes before the views are bound does nothing and is not retried.
                if (this_.floatingButton == null) return;
                if (this_.fabBadgeText == null) return;
                FontCacheHelper.updateFabLayout(this_.activity, this_.floatingButton, this_.fabBadgeText, false, false);
                // The cast needs the button's direct parent to be a CoordinatorLayout; any other
                // parent's params throw ClassCastException.
                CoordinatorLayout.LayoutParams fabLayoutArguments = (CoordinatorLayout.LayoutParams) this_.floatingButton.getLayoutParams();
                fabLayoutArguments.setBehavior(new ScrollAwareFABBehavior(this_.fabBadgeText));
                // Reapplying the params requests a layout pass with the new behaviour.
                this_.floatingButton.setLayoutParams(fabLayoutArguments);
                return;
            }
            case 1: {
                BuffetFragment this_ = (BuffetFragment) this.target;
                if (this_.fab == null) return;
                if (this_.fabBadge == null) return;
                FontCacheHelper.updateFabLayout(this_.context, this_.fab, this_.fabBadge, false, false);
                CoordinatorLayout.LayoutParams fabLayoutArguments = (CoordinatorLayout.LayoutParams) this_.fab.getLayoutParams();
                // Buffet gives the behaviour null instead of its badge.
                fabLayoutArguments.setBehavior(new ScrollAwareFABBehavior(null));
                this_.fab.setLayoutParams(fabLayoutArguments);
                return;
            }
            case 2: {
                HomeFragment this_ = (HomeFragment) this.target;
                if (this_.cartButton == null) return;
                if (this_.badgeText == null) return;
                FontCacheHelper.updateFabLayout(this_.context, this_.cartButton, this_.badgeText, false, false);
                CoordinatorLayout.LayoutParams fabLayoutArguments = (CoordinatorLayout.LayoutParams) this_.cartButton.getLayoutParams();
                fabLayoutArguments.setBehavior(new ScrollAwareFABBehavior(this_.badgeText));
                this_.cartButton.setLayoutParams(fabLayoutArguments);
                return;
            }
            case 3: {
                NewspaperFragment this_ = (NewspaperFragment) this.target;
                if (this_.fab == null) return;
                if (this_.fabBadge == null) return;
                FontCacheHelper.updateFabLayout(this_.activity, this_.fab, this_.fabBadge, false, false);
                CoordinatorLayout.LayoutParams fabLayoutArguments = (CoordinatorLayout.LayoutParams) this_.fab.getLayoutParams();
                fabLayoutArguments.setBehavior(new ScrollAwareFABBehavior(this_.fabBadge));
                this_.fab.setLayoutParams(fabLayoutArguments);
                return;
            }
            default: {
                StoreFragment this_ = (StoreFragment) this.target;
                if (this_.cartButton == null) return;
                if (this_.cartBadge == null) return;
                FontCacheHelper.updateFabLayout(this_.context, this_.cartButton, this_.cartBadge, false, false);
                CoordinatorLayout.LayoutParams fabLayoutArguments = (CoordinatorLayout.LayoutParams) this_.cartButton.getLayoutParams();
                fabLayoutArguments.setBehavior(new ScrollAwareFABBehavior(this_.cartBadge));
                this_.cartButton.setLayoutParams(fabLayoutArguments);
                return;
            }
        }
    }
}
