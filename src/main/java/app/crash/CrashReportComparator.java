/*
 * Comparator form of CrashLog.compareTo, shared as INSTANCE. A report with no timestamp counts as
 * -1 and sorts last.
 */
package app.crash;

import java.util.Comparator;

import app.crash.shield.CrashLog;

/** Orders crash reports newest first. */
public final class CrashReportComparator implements Comparator<Object> {
    public static final CrashReportComparator INSTANCE = new CrashReportComparator();

    @Override
    public int compare(Object first, Object second) {
        return ((CrashLog) first).compareTo((CrashLog) second);
    }
}
