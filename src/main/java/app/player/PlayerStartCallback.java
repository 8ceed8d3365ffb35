/*
 * Two-argument callback that takes a PipStatus and a position, winds down current playback on the
 * app, and opens the full-page video screen with the list, subtitles and user info given to the
 * constructor. If the app has no current activity, invoke does nothing and returns Unit.
 */
package app.player;

import android.app.Activity;

import app.fontcache.FontCacheHelper;
import com.example.pubushow.VideoShowApp;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PlayerStartCallback extends Lambda implements Function2 {
    public final VideoShowApp app;
    public final int code;
    public final String message;
    public final ArrayList mediaList;
    public final int position;
    public final String extra;
    public final ArrayList subtitleList;
    public final UserInfo userInfo;

    public PlayerStartCallback(VideoShowApp videoShowApp, int i, String str, ArrayList arrayList, int i2, String str2, ArrayList arrayList2, UserInfo userInfo) {
        super(2);
        this.app = videoShowApp;
        this.code = i;
        this.message = str;
        this.mediaList = arrayList;
        this.position = i2;
        this.extra = str2;
        this.subtitleList = arrayList2;
        this.userInfo = userInfo;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        PipStatus pipStatus = (PipStatus) obj;
        // Both casts run before the status check. A null second argument throws
        // NullPointerException here, and a non-Number throws ClassCastException.
        int intValue = ((Number) obj2).intValue();
        Intrinsics.checkNotNullParameter(pipStatus, "status");
        VideoShowApp videoShowApp = app;
        if (videoShowApp.currentActivity != null) {
            String message = this.message;
            int code = this.code;
            // Calls on the app run in a fixed order: report the message, pause, report the error,
            // resume, release, and only then open the new screen.
            videoShowApp.onPlaybackMessage(code, message);
            videoShowApp.pausePlayers();
            // Indexing with the stored position throws if it is out of range, and that happens
            // before onPlaybackError or any later step runs.
            String mediaId = ((MediaShowInfo) mediaList.get(position)).id;
            videoShowApp.onPlaybackError(code, message);
            videoShowApp.resumePlayers();
            videoShowApp.releasePlayers();
            Activity activity = videoShowApp.currentActivity;
            Intrinsics.checkNotNull(activity);
            // This passes the status and position received by invoke, not the stored position
            // field.
            FontCacheHelper.showFullPageVideo(activity, this.code, message, extra, pipStatus, intValue, mediaList, subtitleList, userInfo);
        }
        return Unit.INSTANCE;
    }
}
