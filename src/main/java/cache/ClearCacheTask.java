package cache;

import android.os.AsyncTask;

import com.caldenor.prisaria.SettingActivity;

import java.io.File;

import app.support.BookFileManager;

/**
 * Empties the app's cache directory in the background; the settings screen starts it before it
 * deletes all books.
 */
public final class ClearCacheTask extends AsyncTask<Void, Void, Void> {
    public final SettingActivity activity;
    public final int kind;

    public ClearCacheTask(SettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        String[] children = activity.getCacheDir().list();
        if (children != null) {
            for (String child : children) {
                BookFileManager.deleteDirectory(new File(activity.getCacheDir(), child));
            }
        }
        return null;
    }
}
