package app.crash.shield;

/**
 * Kind of a crash-shield log: a crash caught by FensaTix or an analysis report.
 */
public enum LogType {
    FensaTix,
    Analysis
}
