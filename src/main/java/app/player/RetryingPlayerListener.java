/*
 * Handles ExoPlayer events for a VideoPlayerHost and rebuilds the player after errors.
 * onPlayerError logs through DebugUtils. It then either reports an HTTP 404 through
 * failureCallback without retrying, or resets the host's resume fields and calls retryPlayback,
 * raising retryCount after each attempt. retryPlayback restarts from the host's stored media,
 * subtitles, context and view while the count is below 3; otherwise it only releases the player.
 * Reaching state 3 clears the count, so the limit applies to consecutive failures.
 */
package app.player;

import android.content.Context;

import com.example.pubushow.BaseControlBar;
import com.example.pubushow.CustomPlayerView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Assertions;

import app.log.DebugUtils;
import app.download.BookDownloader;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class RetryingPlayerListener implements Player.Listener {
    /**
     * Attempts since the player last reached state 3; retryPlayback restarts only while this is
     * below 3.
     */
    public int retryCount;
    public final VideoPlayerHost owner;
    public final Function1 failureCallback;

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        Context context = owner.context;
        SimpleExoPlayer player = owner.player;
        DebugUtils.uploadInBackground(
                context, "user",
                "onPlayerError player " + (player == null) + " retryCount " + retryCount
        );

        Throwable exception = error.getCause();
        // A 404 is not retried: the resume fields are reset and only the callback, if set, is
        // told, with the value 404.
        if (exception instanceof HttpDataSource.InvalidResponseCodeException &&
                ((HttpDataSource.InvalidResponseCodeException) exception).responseCode == 404) {
            VideoPlayerHost host = owner;
            host.playWhenReady = true;
            host.windowIndex = -1;
            // Position is set to Long.MIN_VALUE + 1 with window index -1, the same reset used on
            // every error path.
            host.positionMs = -9223372036854775807L;
            if (failureCallback != null) {
                failureCallback.invoke(404);
            }

        } else {
            int type = error.type;
            // Type 0 is ExoPlaybackException's source-error type, the only type getSourceException
            // accepts.
            if (type == 0) {
                Assertions.checkState(type == 0);
                Throwable sourceException = error.getSourceException();
                // Throws NullPointerException if there is no source exception, before the cast
                // below.
                sourceException.getClass();

                // Walk the cause chain looking for a live window error
                for (Throwable cause = (IOException) sourceException; cause != null; cause = cause.getCause()) {
                    if (cause instanceof BehindLiveWindowException) {
                        owner.playWhenReady = true;
                        owner.windowIndex = -1;
                        owner.positionMs = -9223372036854775807L;
                        retryPlayback();
                        retryCount++;
                        // Returning here skips the identical reset and retry below, so one error
                        // triggers one retry either way.
                        return;
                    }
                }
            }

            VideoPlayerHost host = owner;
            host.playWhenReady = true;
            host.windowIndex = -1;
            host.positionMs = -9223372036854775807L;
            retryPlayback();
            // Counted after the attempt: counts 0, 1 and 2 restart, so the fourth error in a row
            // only releases the player.
            retryCount++;
        }
    }

    public final void retryPlayback() {
        VideoPlayerHost host = owner;
        // Every stored field is needed to rebuild the player; when one is null or retries are
        // spent, the player is just released.
        if (host.playbackInfo != null && host.context != null && host.playerView != null && retryCount < 3) {
            if (!BookDownloader.getInstance().isNetworkConnected(host.context)) {
                // Without a network the player is neither released nor restarted, yet the caller
                // still raises retryCount.
                return;
            }
            // The old player is released before startPlayback creates a new one from the same
            // media and subtitles.
            host.releasePlayer();
            VideoPlayerHost target = owner;
            MediaShowInfo media = target.playbackInfo;
            ArrayList subtitles = host.subtitleList;
            Context context = host.context;
            CustomPlayerView playerView = host.playerView;
            target.startPlayback(
                    media,
                    subtitles,
                    context,
                    playerView,
                    null
            );
        } else {
            host.releasePlayer();
        }
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
        VideoPlayerHost host = this.owner;
        SimpleExoPlayer player = host.player;
        // Only while an error is pending: stores the player's playWhenReady and window index on
        // the host and sets its position to 0.
        if (player != null && player.getPlayerError() != null) {
            player = host.player;
            if (player != null) {
                host.playWhenReady = player.getPlayWhenReady();
                player = host.player;
                host.windowIndex = player.getCurrentWindowIndex();
                host.positionMs = 0L;
            }
        }

    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // State 2 with playWhenReady set means buffering while playback is wanted; the controller
        // is switched to mode 1.
        if (playWhenReady && playbackState == 2) {
            CustomPlayerView playerView = this.owner.playerView;
            if (playerView != null) {
                BaseControlBar controller = playerView.getController();
                if (controller != null) {
                    int defaultValue = BaseControlBar.defaultValue;
                    controller.setControllerMode(1);
                }
            }
        }

        if (playbackState == 3) {
            this.retryCount = 0;
        }

    }

    @Override
    public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        VideoPlayerHost host = owner;
        // Compared by reference. For a new track group array the support of track types 2 (video)
        // and 1 (audio) is read once, and the array is then remembered.
        if (trackGroups != host.trackGroups) {
            DefaultTrackSelector selectorHolder = host.trackSelector;
            MappingTrackSelector.MappedTrackInfo session;
            if (selectorHolder != null) {
                session = selectorHolder.getCurrentMappedTrackInfo();
            } else {
                session = null;
            }

            if (session != null) {
                session.getTypeSupport(2);
                session.getTypeSupport(1);
            }

            host.trackGroups = trackGroups;
        }

    }

    public RetryingPlayerListener(VideoPlayerHost owner, Function1 failureCallback) {
        this.owner = owner;
        this.failureCallback = failureCallback;
    }
}
