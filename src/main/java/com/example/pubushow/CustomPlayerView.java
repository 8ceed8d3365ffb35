/*
 * Builds a video view in code, stacked in this order: a centred AspectRatioFrameLayout holding a
 * TextureView with a black shutter above it, then a subtitle view, a centred error text, and a
 * CustomPlayerControlView on top. setPlayer moves the texture surface, componentListener and
 * playTimeListener from the old player to the new one, then refreshes the buffering spinner, error
 * text and controller. setCurrentMediaConfig passes the item, its list position and callbacks to
 * the controller. A touch toggles the control bar. playTimeListener and saveMediaPlayTime report
 * each stretch of playback as a start and end position.
 */
package com.example.pubushow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.util.ErrorMessageProvider;

import java.util.ArrayList;

import app.player.IndexListener;
import app.player.MediaQualityInfo;
import app.player.MediaShowInfo;
import app.player.PlayerEventListener;
import app.support.ProgressCallback;
import controls.PlayPauseButtonListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import videoplayer.ControllerVisibilityListener;

/**
 * The app's video view: a content frame holding the player's texture surface, a shutter, the
 * subtitle view and the CustomPlayerControlView that serves as its controller.
 */
public class CustomPlayerView extends FrameLayout {

    public final AspectRatioFrameLayout contentFrame;
    public final View surfaceView;
    public final View shutterView;
    public final SubtitleView subtitleView;
    public final TextView errorMessageView;
    public final CustomPlayerControlView controlView;
    /**
     * Built from this view in the constructor and cast to Player.Listener whenever setPlayer adds
     * it to a player or removes it.
     */
    public final PlayerEventListener componentListener;

    public SimpleExoPlayer player;
    public MediaShowInfo currentMediaInfo;
    public ArrayList<MediaQualityInfo> mediaQualityInfos;
    public boolean useController = true;
    public boolean controllerAutoShow = true;
    public boolean controllerHideOnTouch = true;
    /**
     * This class only clears this flag, inside updateControllerVisibility.
     */
    public boolean hideControllerNext;
    /**
     * Derived in setCurrentMediaConfig: true exactly when an indexListener was supplied.
     */
    public boolean playNextEnabled;
    public int playbackMode;
    public int currentIndex;
    public int mediaCount;
    public int videoRotation;
    public IndexListener indexListener;
    public ControllerVisibilityListener controllerVisibilityListener;
    public ProgressCallback saveMediaPlayTimeListener;
    public Runnable controlBarRotationListener;
    /**
     * When null, no error text is shown; updateErrorMessage needs both a player error and a
     * provider.
     */
    public ErrorMessageProvider<? super ExoPlaybackException> errorMessageProvider;
    /** Position where the current stretch of playing began, or -1 while not playing. */
    public long playStartPosition = -1;
    /** Tells saveMediaPlayTimeListener the stretch just played each time playing stops. */
    public final Player.Listener playTimeListener = new Player.Listener() {
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (isPlaying) {
                // Reads the field player, so the position is right only while this listener is
                // registered on that same player; setPlayer removes it from the old player before
                // switching.
                playStartPosition = player.getCurrentPosition();
            } else {
                // saveMediaPlayTime resets playStartPosition to -1, so a second stop without a new
                // start reports nothing.
                saveMediaPlayTime();
            }
        }
    };

    public CustomPlayerView(Context context) {
        this(context, null);
    }

    public CustomPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors lead here. Children are added in stacking order, so later views
     * draw above earlier ones.
     */
    public CustomPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        componentListener = new PlayerEventListener(this);
        contentFrame = new AspectRatioFrameLayout(context);
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // A TextureView rather than a SurfaceView, because applyTextureRotation needs its
        // setTransform.
        surfaceView = new TextureView(context);
        contentFrame.addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shutterView = new View(context);
        shutterView.setBackgroundColor(Color.BLACK);
        contentFrame.addView(shutterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        subtitleView = new SubtitleView(context);
        // The subtitle view takes its style and text size from the user's system caption settings.
        subtitleView.setUserDefaultStyle();
        subtitleView.setUserDefaultTextSize();
        addView(subtitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        errorMessageView = new TextView(context);
        errorMessageView.setTextColor(Color.WHITE);
        errorMessageView.setVisibility(View.GONE);
        addView(errorMessageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The controller receives this view's attrs, so XML attributes reach it as well.
        controlView = new CustomPlayerControlView(context, attrs);
        addView(controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CustomPlayerControlView getController() {
        return controlView;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /** Attaches the player to the texture surface, subtitle view and controller. */
    public void setPlayer(SimpleExoPlayer newPlayer, MediaShowInfo mediaShowInfo) {
        currentMediaInfo = mediaShowInfo;
        // Listener work is skipped when the same player is passed again, so listeners are not
        // added twice.
        if (player != newPlayer) {
            if (player != null) {
                // The old player's stretch is reported while that player is still attached and its
                // position can be read.
                saveMediaPlayTime();
                player.removeListener((Player.Listener) componentListener);
                player.removeListener(playTimeListener);
                player.clearVideoTextureView((TextureView) surfaceView);
            }
            player = newPlayer;
            if (newPlayer != null) {
                newPlayer.setVideoTextureView((TextureView) surfaceView);
                newPlayer.addListener((Player.Listener) componentListener);
                newPlayer.addListener(playTimeListener);
                // If the player is already playing, onIsPlayingChanged will not fire for that
                // start, so the start position is taken here.
                playStartPosition = newPlayer.isPlaying() ? newPlayer.getCurrentPosition() : -1;
                subtitleView.setCues(newPlayer.getCurrentCues());
            }
        }
        // The shutter is shown on every call, including when the player is unchanged.
        shutterView.setVisibility(View.VISIBLE);
        controlView.setPlayer(newPlayer, mediaShowInfo);
        updateBuffering();
        updateErrorMessage();
        // Neither forced nor hide-once: this shows the bar only if playback is not active and
        // auto-show is on.
        updateControllerVisibility(false, false);
    }

    public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
        controlView.setPlaybackPreparer(playbackPreparer);
    }

    public void setUseController(boolean use) {
        useController = use;
        // With the controller off, onTouchEvent and updateControllerVisibility return early, so
        // the bar stays hidden.
        if (!use) {
            controlView.hideControlBar();
        }
    }

    public void setControllerVisibilityListener(ControllerVisibilityListener listener) {
        controllerVisibilityListener = listener;
    }

    public void setUpdatePlayPauseButtonListener(PlayPauseButtonListener listener) {
        controlView.setUpdatePlayPauseButtonListener(listener);
    }

    public void setErrorMessageProvider(ErrorMessageProvider<? super ExoPlaybackException> provider) {
        errorMessageProvider = provider;
        // Refreshes at once so that an error already present gets the new provider's text.
        updateErrorMessage();
    }

    public void setControllerShowTimeoutMs(int timeoutMs) {
        controlView.setShowTimeoutMs(timeoutMs);
    }

    public void setControllerHideOnTouch(boolean hideOnTouch) {
        controllerHideOnTouch = hideOnTouch;
    }

    public void setCustomSubtitleVisiable(boolean visible) {
        subtitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSaveMediaPlayTimeListener(ProgressCallback listener) {
        saveMediaPlayTimeListener = listener;
    }

    /** Reports the stretch played since playStartPosition, if playing moved forward. */
    public void saveMediaPlayTime() {
        long start = playStartPosition;
        // Reset before the checks, so each stretch is reported at most once, even when there is no
        // player.
        playStartPosition = -1;
        if (player == null || start < 0) {
            return;
        }
        long end = player.getCurrentPosition();
        // Only forward stretches are reported. For example, start 5000 and end 65000 gives
        // onProgress(5000, 65000), while a seek back to 2000 reports nothing.
        if (end > start && saveMediaPlayTimeListener != null) {
            saveMediaPlayTimeListener.onProgress(start, end);
        }
    }

    /** Runs the listener when a configuration change (rotation) relays out the control bar. */
    public void setControlBarRotationListener(Runnable listener) {
        controlBarRotationListener = listener;
    }

    public void setTimeBar(TimeBar timeBar, MediaShowInfo mediaShowInfo) {
        controlView.setTimeBar(timeBar, mediaShowInfo);
    }

    /**
     * Hands the current item and its place in the list to the controller. nextVideoListener serves
     * the controller's next-item clicks; indexListener is told when playback ends and the next item
     * should play.
     */
    public void setCurrentMediaConfig(MediaShowInfo mediaShowInfo, ArrayList<MediaQualityInfo> optionList, int mediaType,
            int position, int mediaListSize, IndexListener nextVideoListener,
            Function1<? super Boolean, Unit> handleCheckoutButton, IndexListener indexListener) {
        currentMediaInfo = mediaShowInfo;
        mediaQualityInfos = optionList;
        currentIndex = position;
        mediaCount = mediaListSize;
        this.indexListener = indexListener;
        // Playing the next item is enabled only when an indexListener is supplied.
        playNextEnabled = indexListener != null;
        controlView.setCurrentMediaType(mediaType);
        controlView.setMediaShowInfo(mediaShowInfo);
        controlView.setTriggerPlayingNextVideoListner(nextVideoListener);
        // mediaShowInfo must be non-null, because its title is read here.
        controlView.setVideoTitle(mediaShowInfo.title);
        controlView.setHandleCheckoutButtonStatus(handleCheckoutButton);
    }

    public boolean isPlaybackActive() {
        // Paused in READY counts as inactive; buffering with playWhenReady set counts as active.
        return player != null && player.getPlaybackState() != Player.STATE_IDLE
                && player.getPlaybackState() != Player.STATE_ENDED && player.getPlayWhenReady();
    }

    public void updateBuffering() {
        // The spinner shows only while buffering with intent to play, not while paused in the
        // buffering state.
        boolean buffering = player != null && player.getPlaybackState() == Player.STATE_BUFFERING && player.getPlayWhenReady();
        View loadingView = controlView.getLoadingView();
        if (loadingView != null) {
            loadingView.setVisibility(buffering ? View.VISIBLE : View.GONE);
        }
    }

    public void updateErrorMessage() {
        ExoPlaybackException error = player != null ? player.getPlayerError() : null;
        if (error != null && errorMessageProvider != null) {
            // Only the message text of the pair is used.
            Pair<Integer, String> message = errorMessageProvider.getErrorMessage(error);
            errorMessageView.setText(message.second);
            errorMessageView.setVisibility(View.VISIBLE);
        } else {
            errorMessageView.setVisibility(View.GONE);
        }
    }

    /** Shows the controller when forced or when playback is not running; hideNext hides it once instead. */
    public void updateControllerVisibility(boolean force, boolean hideNext) {
        if (!useController || player == null) {
            return;
        }
        // hideNext takes priority over force and hides the bar even if force is true.
        if (hideNext) {
            hideControllerNext = false;
            controlView.hideControlBar();
            return;
        }
        // This only ever shows the bar. A paused player with auto-show on gets the bar, while a
        // playing player without force keeps whatever state it has.
        if (force || (!isPlaybackActive() && controllerAutoShow)) {
            controlView.setControlBarVisible(true);
        }
    }

    /** The texture keeps the shutter until the first frame; an audio-only track shows it again. */
    public void updateDefaultArtwork() {
        // This method only shows the shutter: when there is no player, or the player has no video
        // format, as for audio-only media.
        if (player == null || player.getVideoFormat() == null) {
            shutterView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is consumed. Returning false for everything else, or when the
        // controller is off, lets the touch pass to parents.
        if (!useController || player == null || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // If the bar is up and hide-on-touch is on, it is hidden. Otherwise it is forced visible,
        // even when it is already shown.
        if (controlView.isControlBarShown() && controllerHideOnTouch) {
            controlView.hideControlBar();
        } else {
            updateControllerVisibility(true, false);
        }
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (controlBarRotationListener != null) {
            controlBarRotationListener.run();
        }
    }

    /** Rotates the texture about its centre by the given degrees, scaled to fill the view. */
    public static void applyTextureRotation(TextureView textureView, int rotation) {
        // Before layout both sizes are 0, so an identity matrix is set, which clears any earlier
        // transform.
        float width = textureView.getWidth();
        float height = textureView.getHeight();
        Matrix matrix = new Matrix();
        if (width != 0 && height != 0 && rotation != 0) {
            float centerX = width / 2;
            float centerY = height / 2;
            matrix.postRotate(rotation, centerX, centerY);
            RectF bounds = new RectF(0, 0, width, height);
            RectF rotated = new RectF();
            matrix.mapRect(rotated, bounds);
            // Scaling maps the rotated bounds back onto the view. For example, a 1920×1080 view
            // rotated 90 degrees has bounds 1080 wide by 1920 tall, giving a scale of 1920/1080 ≈
            // 1.78 in x and 1080/1920 = 0.5625 in y, about the centre.
            matrix.postScale(width / rotated.width(), height / rotated.height(), centerX, centerY);
        }
        // The transform is set even for rotation 0, so it also resets an earlier rotation.
        textureView.setTransform(matrix);
    }
}
