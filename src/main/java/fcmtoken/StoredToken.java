/*
 * Holds a stored token with its app version and timestamp, and parses it from a saved string that
 * is either the bare token or a JSON object.
 */
package fcmtoken;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class StoredToken {
    public final String token;
    public final String appVersion;
    public final long timestamp;
    public static final long EXPIRY_MILLIS;
    public static final int VERSION;

    static {
        VERSION = 0;
        // Seven days in milliseconds, 604,800,000.
        EXPIRY_MILLIS = TimeUnit.DAYS.toMillis(7);
    }

    public StoredToken(String token, String appVersion, long timestamp) {
        this.token = token;
        this.appVersion = appVersion;
        this.timestamp = timestamp;
    }

    public static StoredToken parse(String tokenData) {

        // Null or empty data gives null.
        if (TextUtils.isEmpty(tokenData)) {
            return null;
        }
        if (!tokenData.startsWith("{")) {
            // A plain token string without a JSON wrapper.
            return new StoredToken(tokenData, null, 0L);
        }
        try {
            JSONObject jsonObject = new JSONObject(tokenData);
            // All three keys must be present. A missing token, appVersion or timestamp, or
            // malformed JSON, throws JSONException and yields null; for example, {"token":"t"}
            // alone returns null.
            return new StoredToken(jsonObject.getString("token"), jsonObject.getString("appVersion"),
                    jsonObject.getLong("timestamp"));
        } catch (JSONException exception) {
            exception.toString();
            return null;
        }
    }


}
