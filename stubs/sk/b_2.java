package sk;

import android.graphics.RectF;

/**
 * Stands in for DanmakuFlameMaster's DanmakuTouchHelper (not served), as ModeGestureListener names
 * it: the comment view it serves (b) and the bounds of the comment under test (c). The stand-in
 * DanmakuView takes no touches, so none is made.
 */
public final class b_2 {
    public Object b;
    public Object c = new RectF();
}
