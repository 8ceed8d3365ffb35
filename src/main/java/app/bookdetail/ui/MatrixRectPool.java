/*
 * ObjectPool subclass that creates and clears either Matrix objects (kind 0) or RectF objects (any
 * other kind), for use by MatrixPool.
 */
package app.bookdetail.ui;

import android.graphics.Matrix;
import android.graphics.RectF;

import pool.ObjectPool;

public final class MatrixRectPool extends ObjectPool {
    public final int kind;

    public MatrixRectPool(int i) {
        super(3);
        this.kind = i;
    }

    @Override
    public final Object create() {
        switch (this.kind) {
            case 0:
                return new Matrix();
            default:
                return new RectF();
        }
    }

    @Override
    public final Object reset(Object obj) {
        // reset returns a Matrix to identity and sets all four sides of a RectF to zero.
        switch (this.kind) {
            case 0:
                Matrix matrix = (Matrix) obj;
                matrix.reset();
                return matrix;
            default:
                RectF rect = (RectF) obj;
                rect.setEmpty();
                return rect;
        }
    }
}
