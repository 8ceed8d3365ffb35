package crash;

import com.google.firebase.crashlytics.internal.common.CrashlyticsBackgroundWorker;

/**
 * Runs crash reporting work one task at a time on its background worker.
 */
public final class CrashController {
    public final CrashlyticsBackgroundWorker worker;

    public CrashController(CrashlyticsBackgroundWorker worker) {
        this.worker = worker;
    }
}
