/*
 * One-argument callback that takes a subtitle URL and posts a SubtitleUrlRunnable, carrying the
 * URL and the playback position captured at construction, onto the host's player view queue, so
 * the work runs on the UI thread.
 */
package app.player;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SubtitleUrlCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final VideoPlayerHost videoPlayerHost;
    public final long currentPosition;

    public SubtitleUrlCallback(VideoPlayerHost videoPlayerHost, long j) {
        super(1);
        this.videoPlayerHost = videoPlayerHost;
        this.currentPosition = j;
    }

    @Override
    public final Object invoke(Object obj) {
        String srtUrl = (String) obj;
        Intrinsics.checkNotNullParameter(srtUrl, "srtUrl");
        VideoPlayerHost videoPlayerHost = this.videoPlayerHost;
        View view = videoPlayerHost.playerView;
        // With no player view the URL is dropped without error.
        if (view != null) {
            view.post(new SubtitleUrlRunnable(videoPlayerHost, srtUrl, this.currentPosition));
        }
        return Unit.INSTANCE;
    }
}
