package app.media;

import org.json.JSONException;
import org.json.JSONObject;

import app.settings.AppSettings;
import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider;

/**
 * Turns a crash report settings JSON into AppSettings.
 */
public interface SettingsParser {
    AppSettings parseSettings(CurrentTimeProvider mutexHolder, JSONObject json) throws JSONException;
}
