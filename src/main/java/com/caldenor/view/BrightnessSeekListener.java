/*
 * Drives brightness from a slider: while the slider moves, mode 2 only changes the window
 * brightness held by the settings holder, while other modes switch the system off automatic
 * brightness and write the raw value through the settings holder. Releasing the slider stores the
 * position as a percentage in the reader preferences and then tells the light view's commit
 * listener.
 */
package com.caldenor.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.widget.SeekBar;

import app.analytics2.PermissionChecker;
import prefs.ReaderPrefs;
import app.util.SearchHistoryHolder;

public final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ReaderLightView lightView;
    public final int mode;
    public final SearchHistoryHolder readerSettings;

    public BrightnessSeekListener(ReaderLightView readerLightView, int i, SearchHistoryHolder searchHistoryHolder, ReaderPrefs readerPrefs) {
        this.lightView = readerLightView;
        this.mode = i;
        this.readerSettings = searchHistoryHolder;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        SearchHistoryHolder searchHistoryHolder = this.readerSettings;
        if (this.mode == 2) {
            // Slider values are treated as 0 to 255 and turned into a rounded percent, e.g. 128
            // gives 50.
            searchHistoryHolder.setWindowBrightness(Math.round((((float) i) / 255.0f) * 100.0f));
            return;
        }
        // Only user drags check the write settings permission; without it the system settings
        // screen opens with request code 1 and this value is not applied.
        if (z) {
            Activity activity = this.lightView.activity;
            if (!PermissionChecker.canWriteSettings(activity)) {
                activity.startActivityForResult(new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + activity.getPackageName())), 1);
                return;
            }
        }
        // Automatic brightness is switched off before the manual value is applied.
        boolean automatic = false;
        try {
            automatic = Settings.System.getInt((ContentResolver) searchHistoryHolder.contentResolver, "screen_brightness_mode") == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (automatic) {
            ContentResolver contentResolver = ((Activity) searchHistoryHolder.activity).getContentResolver();
            try {
                if (Settings.System.getInt(contentResolver, "screen_brightness_mode") == 1) {
                    Settings.System.putInt(contentResolver, "screen_brightness_mode", 0);
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
        searchHistoryHolder.saveBrightnessToSettings(i);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int round = Math.round((((float) seekBar.getProgress()) / 255.0f) * 100.0f);
        SharedPreferences preference = ReaderPrefs.preferences;
        if (preference != null) {
            // commit writes synchronously; when preferences are not set up the value is not
            // stored, but the listener below is still notified.
            preference.edit().putInt("brightness_value", round).commit();
        }
        BrightnessCommitListener brightnessCommitListener = this.lightView.lightChangeListener;
        if (brightnessCommitListener != null) {
            seekBar.getProgress();
            brightnessCommitListener.onBrightnessCommitted();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }
}
