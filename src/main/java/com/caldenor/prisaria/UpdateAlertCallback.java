/*
 * Handles the update notice's two choices. Confirm opens the app download page in a browser, when
 * some app can handle it. Cancel stores false under a preference key specific to this version.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import app.dialog2.NoticeListener;
import prefs.ReaderPrefs;

public final class UpdateAlertCallback implements NoticeListener {
    public final MainActivity mainActivity;
    public final String version;

    public UpdateAlertCallback(MainActivity mainActivity, String version) {
        this.mainActivity = mainActivity;
        this.version = version;
    }

    @Override
    public final void onConfirm() {
        Context activity = this.mainActivity;

        Uri uri = Uri.parse("https://www.bookstore.example/campaign/App/bookstore-app.html");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // Checking resolveActivity first avoids ActivityNotFoundException when no app handles the
        // VIEW intent.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public final void onCancel() {
        ReaderPrefs brightnessController = this.mainActivity.brightnessController;
        if (brightnessController != null) {
            SharedPreferences prefs = ReaderPrefs.prefs;
            if (prefs != null) {
                // For example, version "5.2" writes key "update_version_alert_5.2". The write
                // happens only when the brightness controller and the shared preferences both
                // exist.
                prefs.edit().putBoolean("update_version_alert_" + this.version, false).commit();
            }
        }
    }
}
