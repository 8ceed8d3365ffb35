package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A reader screen's helper. It keeps the search history, a JSON list of keywords under
 * "search_history" in primary, newest first; and it sets the brightness, of the activity's window
 * (in percent) or of the system (0 to 255).
 */
public final class SearchHistoryHolder {
    public final Activity activity;
    public final ContentResolver contentResolver;
    public final SharedPreferences primary;
    public final Gson secondary;
    /** For the floating video window: the WindowManager it is added to. */
    public Object value;
    /** For a billing product query (kind 0): the product id and the product type. */
    public Object first, second;

    public SearchHistoryHolder(Activity activity) {
        this.activity = activity;
        this.contentResolver = activity.getContentResolver();
        this.primary = activity.getSharedPreferences("search_history", Context.MODE_PRIVATE);
        this.secondary = new Gson();
    }

    public SearchHistoryHolder(int kind) {
        this.activity = null;
        this.contentResolver = null;
        this.primary = null;
        this.secondary = null;
    }

    /** Adds the floating view over other apps, not focusable, wrapped to its content at the top left. */
    public void addToWindow(View view) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        ((WindowManager) value).addView(view, params);
    }

    public List<String> getSearchHistory() {
        String json = primary.getString("search_history", null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<String> history = secondary.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        return history == null ? new ArrayList<>() : history;
    }

    /** A keyword searched again moves to the front instead of being listed twice. */
    public void saveSearchKeyword(String keyword) {
        List<String> history = getSearchHistory();
        history.remove(keyword);
        history.add(0, keyword);
        primary.edit().putString("search_history", secondary.toJson(history)).apply();
    }

    public void clear() {
        primary.edit().remove("search_history").apply();
    }

    /** Brightness of this screen only, from 0 to 100 percent. */
    public void setWindowBrightness(int percent) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = percent / 100.0f;
        activity.getWindow().setAttributes(params);
    }

    public void applyBrightness(int percent) {
        setWindowBrightness(percent);
    }

    /** The system brightness, from 0 to 255. */
    public int getScreenBrightness() {
        return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public int getSystemBrightness() {
        return getScreenBrightness();
    }

    /** Writes the system brightness (0 to 255); without the write-settings permission nothing is written. */
    public void saveBrightnessToSettings(int value) {
        if (Settings.System.canWrite(activity)) {
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, value);
        }
    }
}
