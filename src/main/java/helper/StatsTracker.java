package helper;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import session.ContextHolder;

/**
 * Logs the danmaku messages sent on a textbook video to Firebase Analytics, with the video's
 * media id.
 */
public final class StatsTracker {
    public static StatsTracker instance;

    public static StatsTracker getInstance() {
        if (instance == null) {
            instance = new StatsTracker();
        }
        return instance;
    }

    public final void logTextbookBarrageMessageSend(int mediaId) {
        Bundle bundle = new Bundle();
        bundle.putInt("media_id", mediaId);
        FirebaseAnalytics.getInstance(ContextHolder.context).logEvent("textbook_barrage_message_send", bundle);
    }
}
