package pool;

import java.util.LinkedList;

/**
 * Keeps spare objects for reuse. take() hands out a kept object after reset(), or a new one from
 * create() when none is kept; callers put objects back into queue.
 */
public abstract class ObjectPool {
    public final int size;
    public final LinkedList queue = new LinkedList();

    public ObjectPool(int size) {
        this.size = size;
    }

    public abstract Object create();

    public abstract Object reset(Object obj);

    public Object take() {
        if (queue.isEmpty()) {
            return create();
        }
        return reset(queue.poll());
    }
}
