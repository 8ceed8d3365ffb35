package app.player;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;

/**
 * Stands in for ExoPlayer 2.11's PlaybackInfo as androidx/media/j_2 kind 18 names it (the served
 * 2.14.2 keeps a package-private PlaybackInfo without these fields): a timeline with the period,
 * start and content positions and the buffered duration (extra). Nothing makes one; the served
 * player keeps its own state.
 */
public final class PositionInfo {
    public final Timeline timeline;
    public final MediaSource.MediaPeriodId periodId;
    public final long startPositionUs;
    public final long contentPositionUs;
    public final long extra;

    public PositionInfo(Timeline timeline, MediaSource.MediaPeriodId periodId, long startPositionUs, long contentPositionUs, long extra) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.startPositionUs = startPositionUs;
        this.contentPositionUs = contentPositionUs;
        this.extra = extra;
    }

    public PositionInfo withStartPosition(MediaSource.MediaPeriodId periodId, long startPositionUs, long contentPositionUs, long extra) {
        return new PositionInfo(timeline, periodId, startPositionUs, contentPositionUs, extra);
    }
}
