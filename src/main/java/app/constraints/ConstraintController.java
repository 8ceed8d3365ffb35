/*
 * Keeps one state value and a listener set under a shared lock, and leaves startTracking,
 * stopTracking and getCurrentState to subclasses. setState ignores a value equal to the current
 * one. Otherwise it stores the value, copies the listeners into a list and posts a kind 0
 * DispatchRunnable to the task executor's main-thread executor, and that runnable later notifies
 * each copied listener.
 */
package app.constraints;

import android.content.Context;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class ConstraintController {

    public final TaskExecutor taskExecutor;
    public final Context appContext;
    public Object currentState;


    public abstract void startTracking();

    public abstract void stopTracking();

    public abstract Object getCurrentState();


    public final Object lock;

    public ConstraintController(Context context, TaskExecutor workManagerImpl) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(workManagerImpl, "taskExecutor");
        this.taskExecutor = workManagerImpl;
        Context applicationContext = context.getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
        this.appContext = applicationContext;
        this.lock = new Object();
        this.listeners = new LinkedHashSet();
    }


    public final void setState(Object value) {
        Object currentState;
        LinkedHashSet listeners;
        synchronized (this.lock) {
            currentState = this.currentState;
            // A null current state always counts as a change, so setting null twice posts two
            // dispatches. Equality is decided by the stored value's equals.
            if (currentState != null && currentState.equals(value)) return;
            this.currentState = value;
            listeners = this.listeners;

            // The copy is taken while the lock is held, so a listener added to or removed from the
            // set later doesn't change who this dispatch notifies.
            List my_listeners = kotlin.collections.CollectionsKt.toList(listeners);

            Executor executor = this.taskExecutor.getMainThreadExecutor();
            executor.execute(new DispatchRunnable(0, my_listeners, this));
        }
    }

    public final LinkedHashSet listeners;
}
