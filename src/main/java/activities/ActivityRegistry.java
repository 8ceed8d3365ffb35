package activities;

import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

import eventlog.EventReceiver;

/** Keeps each analytics event as a breadcrumb line in the crash log: its name and its parameters. */
public final class ActivityRegistry implements EventReceiver {
    @Override
    public void onEvent(Bundle params, String name) {
        try {
            JSONObject parameters = new JSONObject();
            for (String key : params.keySet()) {
                parameters.put(key, params.get(key));
            }
            JSONObject event = new JSONObject();
            event.put("name", name);
            event.put("parameters", parameters);
            FirebaseCrashlytics.getInstance().log("$A$:" + event);
        } catch (JSONException e) {
            // An event that cannot be written as JSON leaves no breadcrumb.
        }
    }
}
