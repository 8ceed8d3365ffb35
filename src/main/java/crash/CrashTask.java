/*
 * Builds a Callable that writes a log line naming the thread and the time, then records the
 * throwable as a non-fatal report with FirebaseCrashlytics. The constructor supplies every value
 * it uses.
 */
package crash;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.settings.SettingsProvider;

import java.util.concurrent.Callable;

/**
 * Records an uncaught exception of a thread, with the time it happened, on the controller's
 * worker.
 */
public final class CrashTask implements Callable<Void> {
    public final CrashController controller;
    public final long timeMillis;
    public final Throwable ex;
    public final Thread thread;
    public final SettingsProvider settings;

    public CrashTask(CrashController controller, long timeMillis, Throwable ex, Thread thread, SettingsProvider settings) {
        this.controller = controller;
        this.timeMillis = timeMillis;
        this.ex = ex;
        this.thread = thread;
        this.settings = settings;
    }

    @Override
    public Void call() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // This line is logged before recordException so that it is among the custom logs
        // Crashlytics attaches to the recorded report.
        crashlytics.log("Uncaught exception in thread " + thread.getName() + " at " + timeMillis);
        crashlytics.recordException(ex);
        // The callable's type is Void, so null is the only result it can return.
        return null;
    }
}
