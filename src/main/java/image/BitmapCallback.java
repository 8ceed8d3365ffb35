package image;

import android.graphics.Bitmap;

import preference.SettingChangeListener;

/** Receives a loaded bitmap with the listener of the setting it was loaded for. */
public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap, SettingChangeListener listener);
}
