package tasks;

import android.content.Context;

import app.audio.ui.PlaybackNotification;
import app.network.api.ApiService;

import com.caldenor.network.Result;
import com.kosalgeek.android.caching.FileCacher;

import java.io.IOException;

/**
 * Kind 2 refreshes the locally cached track list ("TrackListToLocalCache", read by the detail
 * screens) after a login or a track change; it makes a network call, so it runs off the UI
 * thread. Kind 3 takes the playback notification down when the main screen goes away.
 */
public final class LockStateRunnable implements Runnable {
    public final Context context;
    public final int kind;

    public LockStateRunnable(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                Result result = ApiService.getInstanceOfType13().getTrackList();
                // A failed request leaves the cached list as it was.
                if (result.isSuccess()) {
                    try {
                        new FileCacher<Object>(context, "TrackListToLocalCache").writeCache(result);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            case 3:
            default:
                PlaybackNotification.dismiss(context);
        }
    }
}
