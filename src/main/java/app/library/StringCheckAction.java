/*
 * Single-argument Kotlin function objects whose only effect is to require a non-null String
 * argument. The four shared instances differ only in index, and every index takes the same path.
 */
package app.library;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StringCheckAction extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final StringCheckAction ZERO_ACTION;    // 0
    
    public static final StringCheckAction ONE_ACTION;    // 1
    
    public static final StringCheckAction TWO_ACTION;    // 2
    
    public static final StringCheckAction THREE_ACTION;    // 3
    public final int index;

    static {
        ZERO_ACTION  = new StringCheckAction(1, 0);
        ONE_ACTION   = new StringCheckAction(1, 1);
        TWO_ACTION   = new StringCheckAction(1, 2);
        THREE_ACTION = new StringCheckAction(1, 3);
    }

    /**
     * Arity goes to Lambda, and the static instances all use 1. Index picks the switch branch, and
     * any value other than 0, 1 or 2 lands in default.
     */
    public StringCheckAction(int arity, int index) {
        super(arity);
        this.index = index;
    }

    /**
     * A non-String argument throws ClassCastException at the cast, and null throws from the check;
     * otherwise Unit is returned.
     */
    @Override
    public final Object invoke(Object value) {
        switch (this.index) {
            case 0: Intrinsics.checkNotNullParameter((String) value, "it"); break;        // ZERO_ACTION: empty callback
            case 1: Intrinsics.checkNotNullParameter((String) value, "it"); break;        // ONE_ACTION: empty callback
            case 2: Intrinsics.checkNotNullParameter((String) value, "it"); break;        // TWO_ACTION: empty callback
            default: Intrinsics.checkNotNullParameter((String) value, "it"); break;       // THREE_ACTION: empty callback
        }
        return Unit.INSTANCE;
    }
}
