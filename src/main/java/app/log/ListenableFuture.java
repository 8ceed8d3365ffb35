/*
 * Adds to Future a method for registering a Runnable listener together with an Executor for it.
 */
package app.log;

import java.util.concurrent.Executor;

public interface ListenableFuture extends java.util.concurrent.Future {

    void addListener(Runnable listener, Executor executor);
}
