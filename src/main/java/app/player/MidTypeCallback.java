package app.player;

import base.Unit;
import app.collections.Intrinsics;
import app.collections.KotlinLambda;
import app.fontcache.FontCacheHelper;
import functions.Function2;

/**
 * A shared two-argument callback that forwards (mid, type) to FontCacheHelper.metaLinkListener.
 * When no listener is set, it does nothing and returns Unit.
 */
public final class MidTypeCallback extends KotlinLambda implements Function2 {
    public static final MidTypeCallback INSTANCE = new MidTypeCallback(2);

    public MidTypeCallback(int i) {
        super(i);
    }

    @Override // functions.Function2
    public final Object invoke(Object first, Object second) {
        String mid = (String) first;
        String type = (String) second;
        Intrinsics.e(mid, "mid");
        Intrinsics.e(type, "type");
        // The listener is read once into a local, so the null check and the call use the same
        // value.
        KotlinLambda function2 = FontCacheHelper.metaLinkListener;
        if (function2 != null) {
            ((Function2) function2).invoke(mid, type);
        }
        return Unit.a;
    }
}
