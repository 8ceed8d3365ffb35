/*
 * Kotlin no-argument lambda whose effect depends on kind and which always returns Unit. Kinds 0
 * and 1 turn menu sliding on or off, but only for a BaseGlobalActivity. Kind 2 and any other value
 * restore the system UI through FontCacheHelper.
 */
package account.ui;

import android.app.Activity;

import com.caldenor.base.BaseGlobalActivity;

import app.fontcache.FontCacheHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProgressLambda extends Lambda implements Function0 {
    public final int kind;
    public final Activity activity;

    public ProgressLambda(Activity activity, int kind) {
        // The 0 passed to Lambda is its arity, matching Function0.
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Activity _Context;
        switch (kind) {
            case 0: {
                _Context = activity;
                // Any other activity type is left untouched, so for it the call does nothing.
                if (_Context instanceof BaseGlobalActivity) {
                    ((BaseGlobalActivity) _Context).setMenuSlidingEnabled(true);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                _Context = activity;
                if (_Context instanceof BaseGlobalActivity) {
                    ((BaseGlobalActivity) _Context).setMenuSlidingEnabled(false);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                _Context = activity;
                FontCacheHelper.restoreSystemUi(_Context);
                return Unit.INSTANCE;
            }
            default:
                _Context = activity;
                FontCacheHelper.restoreSystemUi(_Context);
                return Unit.INSTANCE;
        }
    }
}
