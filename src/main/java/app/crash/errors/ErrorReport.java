/*
 * Plain holder of one error report, whose toString gives its JSON body.
 */
package app.crash.errors;

import org.json.JSONException;
import org.json.JSONObject;

/** A saved error report: its file, time (seconds) and message. */
public final class ErrorReport {
    public String fileName;
    public Long timestamp;
    public String errorMessage;

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            // fileName is left out of the JSON. JSONObject.put with null removes the key, so a
            // null field is omitted.
            object.put("timestamp", timestamp);
            object.put("error_message", errorMessage);
        } catch (JSONException ignored) {
        }
        return object.toString();
    }
}
