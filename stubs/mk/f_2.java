package mk;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Stands in for DanmakuFlameMaster's Danmakus (not served), as ModeGestureListener names it: a list
 * of comments; g() tells whether it is empty, f() hands each comment to a visitor.
 */
public final class f_2 implements lk.h_2 {
    public final List<Object> items = new ArrayList<>();

    public f_2(int sortType) {
    }

    public boolean g() {
        return items.isEmpty();
    }

    public void f(Function1 visitor) {
        for (Object item : new ArrayList<>(items)) {
            visitor.invoke(item);
        }
    }
}
