/*
 * Callback for a report upload request that removes the uploaded files only when the server
 * reports success, and leaves them on disk otherwise.
 */
package app.crash.shield;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.InstrumentUtility;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.crash.errors.ErrorReport;

/**
 * Deletes uploaded reports once the server answers success: kind 1 one crash-shield log, kind 3 a
 * list of error reports.
 */
public final class ReportCallback implements GraphRequest.Callback {
    /**
     * Its type follows kind: a CrashLog for kind 1, and a list of ErrorReport for any other kind.
     */
    public final Object reports;
    public final int kind;

    public ReportCallback(Object reports, int kind) {
        this.reports = reports;
        this.kind = kind;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        try {
            JSONObject json;
            // Deletion needs no error, a JSON body and success set to true. A missing or
            // non-boolean success throws a JSONException, which is caught below, so nothing is
            // deleted.
            if (response.getError() == null && (json = response.getJSONObject()) != null && json.getBoolean("success")) {
                if (kind == 1) {
                    InstrumentUtility.deleteFile(((CrashLog) reports).fileName);
                } else {
                    for (ErrorReport report : (List<ErrorReport>) reports) {
                        InstrumentUtility.deleteFile(report.fileName);
                    }
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
