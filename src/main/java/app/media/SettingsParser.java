package app.media;

import org.json.JSONException;
import org.json.JSONObject;

import app.settings.AppSettings;
import app.sync.MutexHolder;

/**
 * Turns a crash report settings JSON into AppSettings.
 */
public interface SettingsParser {
    AppSettings parseSettings(MutexHolder mutexHolder, JSONObject json) throws JSONException;
}
