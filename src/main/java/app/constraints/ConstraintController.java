package app.constraints;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * Keeps the last state and the listeners. setState pushes each state change to the listeners on
 * the task executor.
 */
public abstract class ConstraintController {

    public final c2.i_2 taskExecutor;
    public final Context appContext;
    public Object currentState;


    public abstract void startTracking();

    public abstract void stopTracking();

    public abstract Object getCurrentState();


    public final Object lock;

    public ConstraintController(Context context, c2.i_2 workManagerImpl) {
        yj.k_2.e(workManagerImpl, "taskExecutor");
        this.taskExecutor = workManagerImpl;
        // Only the application context is kept, so no Activity is retained.
        Context applicationContext = context.getApplicationContext();
        yj.k_2.d(applicationContext, "context.applicationContext");
        this.appContext = applicationContext;
        this.lock = new Object();
        this.listeners = new LinkedHashSet();
    }


    public final void setState(Object value) {
        Object currentState;
        LinkedHashSet listeners;
        synchronized (this.lock) {
            currentState = this.currentState;
            // A value equal to the current one is dropped without dispatch. A null current state
            // always lets the value through, including null.
            if (currentState != null && currentState.equals(value)) return;
            this.currentState = value;
            listeners = this.listeners;

            // The copy is taken under the lock so the dispatched pass never iterates the live set.
            List my_listeners = mj.j_2.F(listeners);

            f2.a_2 executor = (f2.a_2) this.taskExecutor.e;
            executor.execute(new DispatchRunnable(0, my_listeners, this));
        }
    }

    public final LinkedHashSet listeners;
}
