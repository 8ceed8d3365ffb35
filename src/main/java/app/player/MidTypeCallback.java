package app.player;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.fontcache.FontCacheHelper;
import kotlin.jvm.functions.Function2;

/**
 * Two-argument callback, shared through the singleton INSTANCE, that casts both arguments to
 * non-null strings, forwards them to FontCacheHelper.metaLinkListener if one is set, and always
 * returns Unit.
 */
public final class MidTypeCallback extends Lambda implements Function2 {
    /**
     * The 2 passed to Lambda is the arity, matching the two-argument invoke.
     */
    public static final MidTypeCallback INSTANCE = new MidTypeCallback(2);

    public MidTypeCallback(int i) {
        super(i);
    }

    @Override // functions.Function2
    public final Object invoke(Object first, Object second) {
        String mid = (String) first;
        String type = (String) second;
        Intrinsics.checkNotNullParameter(mid, "mid");
        Intrinsics.checkNotNullParameter(type, "type");
        // The listener is read on each call, so one registered after this callback was handed out
        // still receives events.
        Lambda function2 = FontCacheHelper.metaLinkListener;
        if (function2 != null) {
            ((Function2) function2).invoke(mid, type);
        }
        return Unit.INSTANCE;
    }
}
