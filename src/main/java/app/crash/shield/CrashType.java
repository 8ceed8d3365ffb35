package app.crash.shield;

/**
 * Kind of a saved report. The declaration order matters: AppUtils.createCrashLog picks each file
 * prefix by ordinal, and loadCrashLog reads the kind back from that prefix.
 */
public enum CrashType {
    Unknown,
    Analysis,
    AnrReport,
    CrashReport,
    CrashShield,
    ThreadCheck
}
