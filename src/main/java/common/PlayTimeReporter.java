package common;

import app.log.DebugUtils;

/**
 * A span of channel play time: when, what was played (source "6" the parent item, "7" one of its
 * episodes) and by whom. No file of the app names the server call that takes it, so the record is
 * only written to the debug log.
 */
public final class PlayTimeReporter {
    private PlayTimeReporter() {
    }

    public static void report(long startTime, long endTime, String versionName, String userId, String channelId,
            String source, String parentMid, String mid, String contentType, String extra) {
        DebugUtils.log("playTime channel=" + channelId + " source=" + source + " parent=" + parentMid + " mid=" + mid
                + " type=" + contentType + " start=" + startTime + " end=" + endTime + " user=" + userId
                + " version=" + versionName + (extra != null ? " " + extra : ""));
    }
}
