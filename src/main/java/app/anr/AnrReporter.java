package app.anr;

import com.facebook.internal.instrument.anrreport.ANRHandler;

import java.util.concurrent.atomic.AtomicBoolean;

/** Sends the saved ANR reports; started is set once ANR reporting has begun. */
public final class AnrReporter {
    public static final AtomicBoolean started = new AtomicBoolean(false);

    private AnrReporter() {
    }

    public static void uploadAnrReports() {
        ANRHandler.sendANRReports();
    }
}
