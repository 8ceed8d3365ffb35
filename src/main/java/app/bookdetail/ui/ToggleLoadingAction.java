/*
 * Wraps a call to setMenuSlidingEnabled on a fixed activity as a no-argument Kotlin function
 * object, so code that accepts a Function0 can switch the sliding menu later.
 */
package app.bookdetail.ui;

import com.caldenor.base.BaseGlobalActivity;

/**
 * Mode 0 disables menu sliding and any other mode enables it. Both return kotlin.Unit.INSTANCE.
 */
public final class ToggleLoadingAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final BaseGlobalActivity activity;

    public ToggleLoadingAction(BaseGlobalActivity baseGlobalActivity, int i) {
        // super(0) sets the lambda's arity to zero, which matches Function0.
        super(0);
        this.mode = i;
        this.activity = baseGlobalActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.activity.setMenuSlidingEnabled(false);
                return kotlin.Unit.INSTANCE;
            default:
                this.activity.setMenuSlidingEnabled(true);
                return kotlin.Unit.INSTANCE;
        }
    }
}
