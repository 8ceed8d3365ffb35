/*
 * Holds a single-thread scheduler and a task that looks up the ActivityManager through the SDK's
 * application context and passes it to ANRDetector.checkProcessError; nothing in this class
 * schedules the task.
 */
package app.anr;

import android.app.ActivityManager;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.internal.instrument.anrreport.ANRDetector;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** Looks for a "not responding" state of the app's process each time detectionTask runs. */
public final class AnrWatchdog {
    /**
     * With one thread, runs of detectionTask submitted here never overlap.
     */
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public static final Runnable detectionTask = () -> {
        ActivityManager activityManager = (ActivityManager) FacebookSdk.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ANRDetector.checkProcessError(activityManager);
    };

    private AnrWatchdog() {
    }
}
