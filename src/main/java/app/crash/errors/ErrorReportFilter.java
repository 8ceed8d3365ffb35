package app.crash.errors;

import java.io.File;
import java.io.FilenameFilter;

/** The saved error reports: "error_log_" plus the time in seconds, ".json". */
public final class ErrorReportFilter implements FilenameFilter {
    public static final ErrorReportFilter INSTANCE = new ErrorReportFilter();

    @Override
    public boolean accept(File dir, String name) {
        return name.matches("^error_log_[0-9]+\\.json$");
    }
}
