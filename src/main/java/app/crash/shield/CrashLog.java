package app.crash.shield;

import org.json.JSONArray;

/** One saved crash, ANR or instrumentation report: its file, kind, time (seconds), app version, cause and stack trace. */
public final class CrashLog {
    public String fileName;
    public CrashType type;
    public Long timestamp;
    public String appVersion;
    public String cause;
    public String stackTrace;
    public JSONArray featureNames;
}
