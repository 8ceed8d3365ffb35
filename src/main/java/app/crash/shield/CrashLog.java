package app.crash.shield;

import com.facebook.internal.instrument.InstrumentUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One saved crash, ANR or instrumentation report: its file, kind, time (seconds), app version, cause and stack trace. */
public final class CrashLog implements Comparable<CrashLog> {
    public String fileName;
    public CrashType type;
    public Long timestamp;
    public String appVersion;
    public String cause;
    public String stackTrace;
    public JSONArray featureNames;

    /**
     * A report needs its time and what its kind records: an analysis its feature names, an ANR its
     * cause and stack trace, any other known kind its stack trace.
     */
    public boolean isValid() {
        if (type == null || timestamp == null) {
            return false;
        }
        switch (type) {
            case Analysis:
                return featureNames != null;
            case AnrReport:
                return stackTrace != null && cause != null;
            case CrashReport:
            case CrashShield:
            case ThreadCheck:
                return stackTrace != null;
            default:
                return false;
        }
    }

    /** Writes the report under fileName, in the fields AppUtils.loadCrashLog reads back. Invalid reports are not written. */
    public void save() {
        if (isValid()) {
            InstrumentUtility.writeFile(fileName, toString());
        }
    }

    /** Newer reports sort first. */
    @Override
    public int compareTo(CrashLog other) {
        long time = timestamp == null ? -1L : timestamp;
        long otherTime = other.timestamp == null ? -1L : other.timestamp;
        return Long.compare(otherTime, time);
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("timestamp", timestamp);
            object.put("app_version", appVersion);
            object.put("reason", cause);
            object.put("callstack", stackTrace);
            object.put("feature_names", featureNames);
        } catch (JSONException ignored) {
        }
        return object.toString();
    }
}
