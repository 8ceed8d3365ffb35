/*
 * Static access to shared pools of Matrix and RectF objects, plus a helper that reads the scale
 * from a Matrix.
 */
package app.bookdetail.ui;

import android.graphics.Matrix;

import java.util.LinkedList;

import pool.ObjectPool;

public abstract class MatrixPool {
    public static final MatrixRectPool matrixPool = new MatrixRectPool(0);
    public static final MatrixRectPool rectPool = new MatrixRectPool(1);

    public static final float[] getScale(Matrix matrix) {
        if (matrix == null) {
            return new float[2];
        }
        float[] values = new float[9];
        matrix.getValues(values);
        // Entries 0 and 4 of the 3x3 matrix are its x and y scale factors; a null matrix gives {0,
        // 0}.
        return new float[]{values[0], values[4]};
    }

    public static final void recycle(Matrix matrix) {
        ObjectPool objectPool = matrixPool;
        if (matrix == null) {
            objectPool.getClass();
            return;
        }
        // Keep at most 16 matrices for reuse
        LinkedList queue = (LinkedList) objectPool.queue;
        // Matrices beyond the 16th are dropped, and a null matrix is ignored.
        if (queue.size() < 16) {
            queue.offer(matrix);
        }
    }

    public static final Matrix obtain() {
        return (Matrix) matrixPool.take();
    }

    public static final Matrix obtainCopy(Matrix matrix) {
        Matrix matrix2 = (Matrix) matrixPool.take();
        if (matrix != null) {
            // With a null source, the matrix is returned exactly as take produced it.
            matrix2.set(matrix);
        }
        return matrix2;
    }
}
