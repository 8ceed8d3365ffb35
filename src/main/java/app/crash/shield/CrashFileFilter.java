package app.crash.shield;

import java.io.File;
import java.io.FilenameFilter;

/** The saved crash reports: "crash_log_" plus the time in seconds, ".json". */
public final class CrashFileFilter implements FilenameFilter {
    public static final CrashFileFilter INSTANCE = new CrashFileFilter();

    @Override
    public boolean accept(File dir, String name) {
        return name.matches("^crash_log_[0-9]+\\.json$");
    }
}
