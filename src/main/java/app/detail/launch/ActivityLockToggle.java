package app.detail.launch;

import android.app.Activity;

import app.util.CartCipherHolder;

import com.caldenor.base.BaseGlobalActivity;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * No-argument callback that switches menu sliding on the holder's activity. super(0) declares zero
 * arguments.
 */
public final class ActivityLockToggle extends Lambda implements Function0 {
    public final int kind;

    public final CartCipherHolder holder;

    /**
     * Kinds 0 and 2 disable menu sliding on the holder's activity, the other kinds enable it.
     */
    public ActivityLockToggle(CartCipherHolder binderHolder, int kind) {
        super(0);
        this.kind = kind;
        holder = binderHolder;
    }

    @Override
    public final Object invoke() {
        // A null second passes the cast and fails instanceof. Activities that are not
        // BaseGlobalActivity are left unchanged, and Unit is still returned in both cases.
        switch (kind) {
            case 0:
                Activity activity = (Activity) holder.second;
                if (activity instanceof BaseGlobalActivity) {
                    ((BaseGlobalActivity) activity).setMenuSlidingEnabled(false);
                }
                return Unit.INSTANCE;
            case 1:
                Activity activity0 = (Activity) holder.second;
                if (activity0 instanceof BaseGlobalActivity) {
                    ((BaseGlobalActivity) activity0).setMenuSlidingEnabled(true);
                }
                return Unit.INSTANCE;
            case 2:
                Activity activity1 = (Activity) holder.second;
                if (activity1 instanceof BaseGlobalActivity) {
                    ((BaseGlobalActivity) activity1).setMenuSlidingEnabled(false);
                }
                return Unit.INSTANCE;
            // Any kind other than 0, 1 and 2 also enables sliding.
            default:
                Activity activity2 = (Activity) holder.second;
                if (activity2 instanceof BaseGlobalActivity) {
                    ((BaseGlobalActivity) activity2).setMenuSlidingEnabled(true);
                }
                return Unit.INSTANCE;
        }
    }
}
