/*
 * Turns player events into a single reported play range. Reaching state 3 with playWhenReady set
 * starts tracking from the current position. Later progress updates and processed seeks sample the
 * position, and once it is more than 100 ms past the start, reportSeek sends the start and end to
 * the ProgressRangeListener and stops tracking. Pausing in state 3 while tracking reports whatever
 * range has been played. All other analytics callbacks are empty.
 */
package app.player;

import android.view.Surface;

import analytics.PlayerAnalyticsListener;
import callback.ProgressRangeListener;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;
import engine.PlaybackSettings;
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime;
import engine.VideoPlayer;
import source.LoadEventData;
import trackselection.TrackSelections;

public final class PlaybackProgressListener implements PlayerAnalyticsListener {

    /**
     * Dereferenced without a null check in every handler that reads a position, so it must be set
     * before events arrive.
     */
    public VideoPlayer player;
    public ProgressRangeListener progressListener;
    /**
     * True from a ready-and-playing start until the first report; while false, progress and seek
     * events are ignored.
     */
    public boolean tracking;
    public long startPosition;
    /**
     * Scratch value: filled just before a report check and reset to 0 afterwards, so it only holds
     * a sample during one handler call.
     */
    public long currentPosition;

    @Override
    public final void onPositionDiscontinuity(EventTime event, int reason) {
    }

    @Override
    public final void onSeekStarted(EventTime event) {
    }

    @Override
    public final void onTimelineChanged(EventTime event, int reason) {
    }

    @Override
    public final void onDownstreamFormatChanged(EventTime event, LoadEventData loadData) {
    }

    // Reports the played range once playback has moved past its start
    public final void reportSeek() {
        // Example: start 5000 and end 5150 report (5000, 5150); an end at or before the start
        // sends nothing and leaves tracking on.
        long end = this.currentPosition;
        long start = this.startPosition;
        if (end > start) {
            // Cleared before notifying, so at most one range is reported per tracking span.
            this.tracking = false;
            ProgressRangeListener listener = this.progressListener;
            if (listener != null) {
                listener.onProgress(start, end);
            }
        }
    }

    @Override
    public final void onDecoderInputFormatChanged(EventTime event, int trackType, Format format) {
    }

    @Override
    public final void onSurfaceSizeChanged(EventTime event, int width, int height) {
    }

    @Override
    public final void onLoadingChanged(EventTime event, boolean isLoading) {
    }

    @Override
    public final void onShuffleModeChanged(EventTime event, boolean enabled) {
    }

    @Override
    public final void onSeekProcessed(EventTime event) {
        if (this.tracking) {
            long position = this.player.getCurrentPosition();
            this.currentPosition = position;
            // Example: start 5000 and sample 5080 give 80, so no report; sample 5150 gives 150 and
            // reports (5000, 5150).
            if (position - this.startPosition > 100L) {
                this.reportSeek();
            }

            // Reset whether or not a report happened, so the next event samples afresh.
            this.currentPosition = 0L;
        }
    }

    @Override
    public final void onPlayerStateChanged(int playbackState, EventTime event, boolean playWhenReady) {
        // Only state 3 is handled; other states leave tracking as it is.
        if (playbackState == 3) {
            VideoPlayer currentPlayer = this.player;
            if (playWhenReady) {
                this.tracking = true;
                // A new ready-and-playing event discards any unreported range and begins a new one
                // from here.
                this.startPosition = currentPlayer.getCurrentPosition();
                this.currentPosition = 0L;
            } else {
                // Paused in state 3: the range so far is reported with no 100 ms minimum, only the
                // rule that the end must be after the start.
                if (this.tracking) {
                    this.currentPosition = currentPlayer.getCurrentPosition();
                    this.reportSeek();
                }

            }
        }
    }

    @Override
    public final void onRepeatModeChanged(EventTime event, int repeatMode) {
    }

    @Override
    public final void onRenderedFirstFrame(EventTime event, Surface surface) {
    }

    @Override
    public final void onTracksChanged(EventTime event, TrackSelections trackSelections) {
    }

    @Override
    public final void onProgressUpdate(EventTime event) {
        if (this.tracking) {
            long position = this.player.getCurrentPosition();
            this.currentPosition = position;
            // Same 100 ms threshold and reset as onSeekProcessed.
            if (position - this.startPosition > 100L) {
                this.reportSeek();
            }

            this.currentPosition = 0L;
        }
    }

    @Override
    public final void onAudioSessionId(EventTime event, int audioSessionId) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(EventTime event, int reason) {
    }

    @Override
    public final void onRendererDisabled(EventTime event, int trackType) {
    }

    @Override
    public final void onDrmKeysLoaded(EventTime event) {
    }

    @Override
    public final void onMetadata(EventTime event, Metadata metadata) {
    }

    @Override
    public final void onBandwidthEstimate(EventTime event, int loadTimeMs, long bytesLoaded, long bitrateEstimate) {
    }

    @Override
    public final void onDrmKeysRestored(EventTime event) {
    }

    @Override
    public final void onVolumeChanged(EventTime event, float volume) {
    }

    @Override
    public final void onPlaybackParametersChanged(EventTime event, PlaybackSettings settings) {
    }

    @Override
    public final void onDrmKeysRemoved(EventTime event) {
    }

    @Override
    public final void onMediaPeriodReleased(EventTime event) {
    }

    @Override
    public final void onDecoderInitialized(EventTime event, int trackType, String decoderName) {
    }

    @Override
    public final void onVideoSizeChanged(EventTime event, int width, int height) {
    }

    @Override
    public final void onIsPlayingChanged(EventTime event, boolean isPlaying) {
    }

    @Override
    public final void onRendererEnabled(EventTime event, int trackType) {
    }

    @Override
    public final void onMediaPeriodCreated(EventTime event) {
    }

}
