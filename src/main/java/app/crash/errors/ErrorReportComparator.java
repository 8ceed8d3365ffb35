package app.crash.errors;

import java.util.Comparator;

/** Orders error reports newest first. */
public final class ErrorReportComparator implements Comparator<ErrorReport> {
    public static final ErrorReportComparator INSTANCE = new ErrorReportComparator();

    @Override
    public int compare(ErrorReport first, ErrorReport second) {
        // The arguments are swapped for descending order: timestamps 200 and 100 put 200 first. A
        // null timestamp throws on unboxing.
        return Long.compare(second.timestamp, first.timestamp);
    }
}
