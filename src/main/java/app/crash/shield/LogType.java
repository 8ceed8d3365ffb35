package app.crash.shield;

/**
 * Kind of a crash-shield log: a crash caught by CrashShieldHandler or an analysis report.
 */
public enum LogType {
    CrashShieldHandler,
    Analysis
}
