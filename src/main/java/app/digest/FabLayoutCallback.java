/*
 * Callback that, on release, lays out StoreFragment's cart button and badge through
 * FontCacheHelper.updateFabLayout, then gives the button a ScrollAwareFABBehavior built with the
 * badge. It acts only when both views exist.
 */
package app.digest;

import android.content.Context;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import app.analytics2.AnalyticsCallback;
import app.fontcache.FontCacheHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.support.floatactionbutton.ScrollAwareFABBehavior;

public final class FabLayoutCallback implements AnalyticsCallback {
    public final StoreFragment fragment;

    public FabLayoutCallback(StoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void release() {
        // The null checks make the callback do nothing when it arrives before the store's views
        // are created.
        FloatingActionButton fab = this.fragment.cartButton;
        if (fab != null) {
            TextView badge = this.fragment.cartBadge;
            if (badge != null) {
                Context ctx = this.fragment.context;
                boolean scrollable = true;
                boolean hidden = false;
                // The fixed flags passed are scrollable true and hidden false.
                FontCacheHelper.updateFabLayout(ctx, fab, badge, scrollable, hidden);
                // The button's params must be CoordinatorLayout.LayoutParams or the cast throws. They are
                // set back after the behavior changes.
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) this.fragment.cartButton.getLayoutParams();
                ScrollAwareFABBehavior newBehavior = new ScrollAwareFABBehavior(this.fragment.cartBadge);
                layoutParams.setBehavior(newBehavior);
                this.fragment.cartButton.setLayoutParams(layoutParams);
            }
        }
    }
}
