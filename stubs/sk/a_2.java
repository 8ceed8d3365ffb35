package sk;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stands in for DanmakuFlameMaster's hit-test visitor of DanmakuTouchHelper (not served): each
 * visited comment whose bounds (the helper's c) hold (x, y) is added to hits. The stand-in comment
 * list holds no bounds, so nothing is hit.
 */
public final class a_2 implements Function1 {
    public final b_2 helper;
    public final float x;
    public final float y;
    public final mk.f_2 hits;

    public a_2(b_2 helper, float x, float y, mk.f_2 hits) {
        this.helper = helper;
        this.x = x;
        this.y = y;
        this.hits = hits;
    }

    @Override
    public Object invoke(Object danmaku) {
        if (((android.graphics.RectF) helper.c).contains(x, y)) {
            hits.items.add(danmaku);
        }
        return Unit.INSTANCE;
    }
}
