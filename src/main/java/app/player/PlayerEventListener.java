/*
 * Bridges player events and layout changes to CustomPlayerView, reading and writing that view's
 * fields directly. State changes refresh the buffering and error UI, hide or restore the
 * controller, and may advance to the next media item. Video size changes set the content frame's
 * aspect ratio. For a TextureView they also apply rotation and register this object as a layout
 * listener, so the rotation is reapplied after layout. First-frame, discontinuity, track and cue
 * events update the shutter, control bar, artwork and subtitles.
 */
package app.player;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

import com.example.pubushow.CustomPlayerControlView;
import com.example.pubushow.CustomPlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import app.analytics.PlaybackAction;
import app.analytics.SleepTimerController;
import app.analytics.SleepTimerOption;
import app.sync.MutexHolder;

import java.util.List;

public final class PlayerEventListener implements Player.Listener, View.OnLayoutChangeListener {

    public final CustomPlayerView playerView;

    public PlayerEventListener(CustomPlayerView parent) {
        this.playerView = parent;
    }

    /**
     * Registered only while videoRotation is non-zero, so each relayout of the texture view gets
     * the stored rotation applied again.
     */
    @Override public final void onLayoutChange(View view, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8) {
        CustomPlayerView.applyTextureRotation((TextureView) view, playerView.videoRotation);
    }

    @Override public final void onPlayerStateChanged(boolean z, int playbackState) {
        this.playerView.updateBuffering();
        this.playerView.updateErrorMessage();
        boolean playbackActive = this.playerView.isPlaybackActive();
        CustomPlayerControlView customPlayerControlView = this.playerView.controlView;
        // While playback is active with controllerAutoShow on, the bar is hidden. Otherwise
        // visibility is recomputed using hideControllerNext, which the auto-advance below sets to
        // true.
        if (playbackActive && this.playerView.controllerAutoShow) {
            if (customPlayerControlView != null) {
                customPlayerControlView.hideControlBar();
            }
        } else {
            this.playerView.updateControllerVisibility(false, this.playerView.hideControllerNext);
        }
        CustomPlayerView customPlayerView2 = this.playerView;
        if (customPlayerView2.playNextEnabled) {
            MediaShowInfo mediaShowInfo = customPlayerView2.currentMediaInfo;
            if (mediaShowInfo != null && !mediaShowInfo.shouldShowPurchaseAfterPlayed) {
                int playbackMode = customPlayerView2.playbackMode;
                long playTime = mediaShowInfo.playTime;
                if (customPlayerControlView != null) {
                    // State 4 is Player.STATE_ENDED. An item also counts as finished once the
                    // position reaches playTime, and the playTime > 0 test stops a zero playTime
                    // from matching at position 0.
                    if (playbackState == 4 || (this.playerView.player.getCurrentPosition() >= playTime && playTime > 0)) {
                        if (playbackMode != 1) {
                            PlayerEventListener playerEventListener = this;
                            CustomPlayerView customPlayerView3 = playerEventListener.playerView;
                            // Advances only when a later item exists. With mediaCount 4, index 2
                            // moves to 3, but index 3 stays.
                            if (customPlayerView3.currentIndex < customPlayerView3.mediaCount - 1) {
                                MutexHolder mutexHolder = SleepTimerController.lock;
                                Context context = playerEventListener.playerView.getContext();
                                // An end-of-chapter sleep timer takes precedence: the timer is
                                // switched off with SKIP, its dialog is shown, and the index is
                                // left unchanged.
                                if (mutexHolder.getController(context).mode == SleepTimerOption.END_OF_CHAPTER) {
                                    mutexHolder.getController(context).startTimer(SleepTimerOption.OFF, 0L, PlaybackAction.SKIP);
                                    mutexHolder.getController(context).showSleepTimerDialog(true);
                                    return;
                                } else {
                                    CustomPlayerView customPlayerView4 = playerEventListener.playerView;
                                    // The index is stored before the listener runs, so
                                    // onIndexChanged sees currentIndex already equal to nextIndex.
                                    int nextIndex = customPlayerView4.currentIndex + 1;
                                    customPlayerView4.currentIndex = nextIndex;
                                    IndexListener indexListener = customPlayerView4.indexListener;
                                    if (indexListener != null) {
                                        indexListener.onIndexChanged(nextIndex);
                                    }
                                    // Passed as the second argument of updateControllerVisibility
                                    // on a later state change that does not take the hide branch.
                                    this.playerView.hideControllerNext = true;
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Called when the first frame is rendered.
    @Override public final void onRenderedFirstFrame() {
        View view = playerView.shutterView;
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    // Called when the surface size changes.
    @Override public final void onSurfaceSizeChanged(int width, int height) {
    }

    // Called when the video size changes; updates the aspect ratio and texture rotation.
    @Override public final void onVideoSizeChanged(int width, int height, int rotation, float pixelRatio) {
        if (playerView.contentFrame != null) {
            // Width is scaled by pixelRatio, and a zero dimension falls back to 1. Example:
            // 1920x1080 at ratio 1 gives 1.78, and rotation 90 or 270 uses the inverse, 0.56.
            float aspectRatio = (height == 0 || width == 0) ? 1.0f : width * pixelRatio / ((float) height);
            if (playerView.surfaceView instanceof TextureView) {
                float rotatedRatio = (rotation == 90 || rotation == 270) ? 1 / aspectRatio : aspectRatio;
                // Removing before storing the new rotation and re-adding afterwards keeps at most
                // one registration. A rotation of 0 leaves the listener unregistered.
                if (playerView.videoRotation != 0) {
                    playerView.surfaceView.removeOnLayoutChangeListener(this);
                }
                playerView.videoRotation = rotation;
                if (playerView.videoRotation != 0) {
                    playerView.surfaceView.addOnLayoutChangeListener(this);
                }
                CustomPlayerView.applyTextureRotation((TextureView) playerView.surfaceView, playerView.videoRotation);
                aspectRatio = rotatedRatio;
            }
            playerView.contentFrame.setAspectRatio(aspectRatio);
        }
    }

    /**
     * A position jump while playback is active with controllerAutoShow on hides the control bar,
     * the same rule onPlayerStateChanged applies.
     */
    @Override public final void onPositionDiscontinuity(int reason) {
        if (playerView.isPlaybackActive() && playerView.controllerAutoShow) {
            CustomPlayerControlView customPlayerControlView = playerView.controlView;
            if (customPlayerControlView != null) {
                customPlayerControlView.hideControlBar();
            }
        }
    }

    // Called when the tracks change.
    @Override public final void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelections) {
        playerView.updateDefaultArtwork();
    }

    // Called with the current subtitle cues.
    @Override public final void onCues(List list) {
        SubtitleView customSubtitleView = playerView.subtitleView;
        if (customSubtitleView != null) {
            customSubtitleView.setCues(list);
        }
    }

}
