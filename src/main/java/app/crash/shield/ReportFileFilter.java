package app.crash.shield;

import java.io.File;
import java.io.FilenameFilter;

/** Saved reports of one kind, named by prefix plus the time in seconds, ".json". */
public final class ReportFileFilter implements FilenameFilter {
    /** The crashes CrashShieldHandler shielded ("shield_log_"). */
    public static final ReportFileFilter CRASH_SHIELD = new ReportFileFilter("shield_log_");

    public final String prefix;

    public ReportFileFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.matches("^" + prefix + "[0-9]+\\.json$");
    }
}
