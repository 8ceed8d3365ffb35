/*
 * Provides a video control overlay that drives an ExoPlayer Player and keeps its buttons, time
 * bar, time labels, tooltips and danmaku view in step with the player's state. A single
 * PlayerControlListener receives every button click and time-bar event, and each update* method
 * redraws one part of the bar from the player's current timeline. updateProgress works out
 * position, buffered position, duration and ad markers across one or all timeline windows, shows
 * times relative to the trial range when the media info marks a trial, and pauses playback once
 * that range is passed. Progress refresh and auto-hide run as posted runnables whose deadlines
 * survive detaching and are picked up again in onAttachedToWindow. Most update methods return
 * early unless the bar is visible and attached, and dispatchPlay and the trial logic expect
 * setPlayer and setMediaShowInfo to have been called first.
 */
package com.example.pubushow;

import app.modules.SleepCountdownTimer;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.l_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.ShowContentCallback;

import com.google.android.exoplayer2.BasePlayer;

import com.google.android.exoplayer2.ui.TimeBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

import app.player.ControlViewRunnable;
import app.player.DanmakuInfo;
import com.google.android.exoplayer2.ui.PlayerControlView;
import app.player.MediaShowInfo;
import app.player.IndexListener;
import controls.PlayPauseButtonListener;
import app.player.PlayerControlListener;
import app.player.VideoCallback;

import app.fontcache.FontCacheHelper;
import app.audio.ui.PlaybackNotification;
import playback.PlaybackTimeHolder;
import app.readinglist.ReadingListHelper;
import app.worker.ActionCallback;
import app.media.ViewActionListener;
import app.work.AppConfig;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import master.flame.danmaku.ui.widget.DanmakuView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.Timeline.Period;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Timeline.Window;

/**
 * Members that are used here but not declared here, such as nextPlayingVideo, getSelectedSpeed,
 * setTimeBarStatus and handleTrialEnded, are inherited from BaseControlBar.
 */
public class CustomPlayerControlView extends BaseControlBar {
    public static final int DEFAULT_FLAG;
    public RelativeLayout rlBtnGroup;
    public ImageView exoNextIcon;
    public ConstraintLayout clAllControlBar;
    public View prevButton;
    public View nextButton;
    public View playButton;
    public View pauseButton;
    public View fastForwardButton;
    public View btnCustomFfwd;
    public View viewCustomFfwd;
    public View btnCustomRwd;
    public View viewCustomRewind;
    public View rewindButton;
    public Player player;
    public ImageView repeatToggleButton;
    public View shuffleButton;
    public PlayerControlView.VisibilityListener visibilityListener;
    public TextView durationView;
    public PlayPauseButtonListener updatePlayPauseListener;
    public TextView positionView;
    public boolean isAttached;
    public TextView titleView;
    public boolean showMultiWindowTimeBar;
    public boolean multiWindowTimeBar;
    public boolean scrubbing;
    public boolean suppressUpdates;
    public boolean unusedFlagTrue = true;
    public boolean unusedFlagFalse;
    public boolean flag;
    public TextView fastForwardText;
    public TextView rewindText;
    public ConstraintLayout speedTooltipLayout;
    public ConstraintLayout miniTooltipLayout;
    public Button speedButton;
    public MediaShowInfo mediaShowInfo;
    public Button miniButton;
    public int currentMediaType;
    public ImageView pipButton;
    public ImageView sleepTimerButton;
    public String gaVideoId;
    public TextView tvSleepTime;
    public String gaVideoTitle;
    public ProgressWheel pwProgressbarNext;
    public String actionGaInfo;
    public TimeBar timeBar;
    public kotlin.jvm.functions.Function0 triggerFullScreenListener;
    public DanmakuView danmakuView;
    public ConstraintLayout nextView;
    public RecyclerView nextListView;
    public RelativeLayout loadingView;
    public kotlin.jvm.functions.Function0 videoPipListener;
    public RelativeLayout unConnectView;
    public boolean isMuted;
    public ImageView closeButton;
    public ImageView exoPreviousPlay;
    public VideoCallback controlBarListener;
    public ImageView exoNextPlay;
    public RelativeLayout rlVideoCheckout;
    public kotlin.jvm.functions.Function1 checkoutButtonHandler;
    public ImageView exoMore;
    public ImageView backButton;
    public ImageView soundSwitchButton;
    public ImageView fullScreenSwitchButton;
    public ImageView barragemessageSwitch;
    /**
     * Playback speed factor; setDefaultSpeed puts it back to 1.0 and writes "1.0" into the
     * selected-speed holder at the same time.
     */
    public float currentSpeed = 1.0F;
    public final l_2 danmakuHelper = new l_2(13);
    /**
     * updateProgress posts this runnable to repeat itself, and removes any pending copy before
     * posting, so at most one progress refresh is queued.
     */
    public final ControlViewRunnable updateProgressAction = new ControlViewRunnable(this, 0);
    /**
     * Auto-hide callback; restartHideTimer and onAttachedToWindow post it, while hideControlBar
     * and onDetachedFromWindow remove it.
     */
    public final ControlViewRunnable hideAction = new ControlViewRunnable(this, 1);
    public boolean danmakuPrepared = false;
    /**
     * updateProgress sets this to true when the trial position runs past the trial end. Nothing in
     * this class sets it back to false.
     */
    public boolean trialEnded = false;
    /**
     * Seconds shown on both skip badges. Each updateSkipText call adds 10, so three quick taps
     * show 10, 20 and 30.
     */
    public int skipSeconds = 0;
    public final SleepCountdownTimer skipTimer = new SleepCountdownTimer(this);
    public boolean controlsEnabled = true;
    public boolean controlsLocked = false;
    /**
     * rwd and ffwd are seek steps in milliseconds. A value of zero or less turns the matching
     * button off in updateSeekButtons and makes rewind or fastForward do nothing.
     */
    public int rwd;
    public int ffwd;
    /**
     * How long the bar stays visible before auto-hide, in milliseconds; zero or less disables
     * auto-hide in restartHideTimer.
     */
    public int showTimeoutMs;
    /**
     * When this is 0, updateRepeatButton hides the repeat toggle; setRepeatToggleModes also uses
     * it to pull the player's repeat mode into range.
     */
    public int repeatToggleModes;
    /**
     * Absolute SystemClock.uptimeMillis deadline for auto-hide, or the sentinel
     * -9223372036854775807 when no hide is pending. Keeping the deadline rather than a delay lets
     * onAttachedToWindow post only the time that remains.
     */
    public long hideAtMs;
    public boolean showShufBtn;
    public final Period period;
    public final Window window;
    public final StringBuilder formatBuilder;
    public final Formatter formatter;
    /**
     * Scratch buffers for time-bar ad markers that updateProgress refills and grows on demand.
     * Their length can be larger than the marker count actually passed to the time bar.
     */
    public long[] adGroupTimesMsInit;
    public boolean[] playedAdGroupsInit;
    /**
     * Ad markers supplied from outside through setExtraAdGroupMarkers; updateProgress appends them
     * after the markers taken from the timeline.
     */
    public long[] extraAdGroupTimesMsInit;
    public boolean[] extraPlayedAdGroupsInit;
    public final PlayerControlListener componentListener;
    public ControlDispatcher controlDispatcher;
    public final Drawable repeatOffDrawable;
    public final Drawable repeatOneDrawable;
    public final Drawable repeatAllDrawable;
    public final String repeatOffDescription;
    public final String repeatOneDescription;
    public final String repeatAllDescription;

    static {
        // Registers the "goog.exo.ui" module name with ExoPlayerLibraryInfo once, when the class
        // is loaded.
        DEFAULT_FLAG = 0;
        ExoPlayerLibraryInfo.registerModule("goog.exo.ui");
    }

    public CustomPlayerControlView(final Context context) {
        this(context, null);
    }

    public CustomPlayerControlView(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CustomPlayerControlView(
            final Context context, final AttributeSet attributeSet, final int int2) {
        // The attribute set is passed twice: once to the superclass, and once as the source for
        // this class's own PlayerControlView styled attributes.
        this(context, attributeSet, int2, attributeSet);
    }

    public CustomPlayerControlView(
            final Context context,
            final AttributeSet set2,
            final int n,
            final AttributeSet set) {
        super(context, set2, n);

        int exo_player_control_view = com.google.android.exoplayer2.ui.R.layout.exo_player_control_view;
        // Defaults used when there are no attributes: a 5 s rewind, a 15 s fast-forward and a 5 s
        // auto-hide, with no repeat toggle modes and no shuffle button.
        this.rwd = 5000;
        this.ffwd = 15000;
        this.showTimeoutMs = 5000;
        this.repeatToggleModes = 0;
        this.hideAtMs = -9223372036854775807L;
        this.showShufBtn = false;

        if (set != null) {
            final TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(set, com.google.android.exoplayer2.ui.R.styleable.PlayerControlView, 0, 0);
            try {
                // Whenever attributes are given, both seek steps become a fixed 10 s and are not
                // read from the attributes. The timeout, repeat modes and shuffle flag fall back
                // to the defaults above when the attribute is absent.
                this.rwd = 10000;
                this.ffwd = 10000;
                this.showTimeoutMs = obtainStyledAttributes.getInt(
                        com.google.android.exoplayer2.ui.R.styleable.PlayerControlView_show_timeout, this.showTimeoutMs);
                obtainStyledAttributes.getResourceId(
                        com.google.android.exoplayer2.ui.R.styleable.PlayerControlView_controller_layout_id, exo_player_control_view);
                this.repeatToggleModes = obtainStyledAttributes.getInt(
                        com.google.android.exoplayer2.ui.R.styleable.PlayerControlView_repeat_toggle_modes, this.repeatToggleModes);
                this.showShufBtn = obtainStyledAttributes.getBoolean(
                        com.google.android.exoplayer2.ui.R.styleable.PlayerControlView_show_shuffle_button, this.showShufBtn);
            } finally {
                // The TypedArray is recycled in finally, so it is released even if reading an
                // attribute throws.
                obtainStyledAttributes.recycle();
            }
        }
        // These objects are created before initViews because initViews registers componentListener
        // on every view it finds, and the update methods reuse period, window and the formatter.
        this.period = new Period();
        this.window = new Window();
        this.formatBuilder = new StringBuilder();
        this.formatter = new Formatter(this.formatBuilder, Locale.getDefault());
        this.adGroupTimesMsInit = new long[0];
        this.playedAdGroupsInit = new boolean[0];
        this.extraAdGroupTimesMsInit = new long[0];
        this.extraPlayedAdGroupsInit = new boolean[0];
        this.componentListener = new PlayerControlListener(this);
        this.controlDispatcher = new com.google.android.exoplayer2.DefaultControlDispatcher();
        this.initViews();
        this.initViewReferences();
        // The close-button listener is set only after initViewReferences has looked up closeButton
        // and unConnectView; if the order is swapped it receives null views.
        this.setCloseUnConnectViewListener(this.closeButton, this.unConnectView);
        BaseControlBar.setFullScreenIcon(this.fullScreenSwitchButton);
        final Resources resources = context.getResources();
        // The repeat drawables and descriptions are loaded once here and reused by
        // updateRepeatButton on every redraw.
        this.repeatOffDrawable = resources.getDrawable(com.google.android.exoplayer2.ui.R.drawable.exo_controls_repeat_off);
        this.repeatOneDrawable = resources.getDrawable(com.google.android.exoplayer2.ui.R.drawable.exo_controls_repeat_one);
        this.repeatAllDrawable = resources.getDrawable(com.google.android.exoplayer2.ui.R.drawable.exo_controls_repeat_all);
        this.repeatOffDescription = resources.getString(com.google.android.exoplayer2.ui.R.string.exo_controls_repeat_off_description);
        this.repeatOneDescription = resources.getString(com.google.android.exoplayer2.ui.R.string.exo_controls_repeat_one_description);
        this.repeatAllDescription = resources.getString(com.google.android.exoplayer2.ui.R.string.exo_controls_repeat_all_description);
    }

    // Delay until the next progress update, aligned to the playback speed; -1 when no update is needed.
    public static long getUpdateDelayMs(final long position, final Player player) {
        // A null player is treated as state 1, so the method returns -1 and never reads from the
        // player.
        int playbackState;
        if (player == null) {
            playbackState = 1;
        } else {
            playbackState = player.getPlaybackState();
        }
        // In states 1 and 4 no refresh is needed and -1 is returned. In every other state the
        // default is one update per second, used when not playing, when not in state 3, or when
        // speed is 0.1 or less.
        if (playbackState != 1 && playbackState != 4) {
            boolean playWhenReady = player.getPlayWhenReady();
            long delayMs = 1000L;
            if (playWhenReady && playbackState == 3) {
                float speed = player.getPlaybackParameters().speed;
                if (!(speed <= 0.1F)) {
                    if (speed <= 5.0F) {
                        // The update period is a media-time step that shrinks at slow speeds. At
                        // speed 1 it is 1000/max(1, round(1)) = 1000 ms; at speed 0.5 it is 1000/2
                        // = 500 ms; at speed 2 round(0.5) gives 1, so it stays 1000 ms.
                        long updatePeriodMs = 1000 / Math.max(1, Math.round(1.0F / speed));
                        // mediaDelayMs is the distance to the next period boundary in media time.
                        // For example, at position 2350 with a 1000 ms period the delay is 1000 -
                        // 350 = 650.
                        long mediaDelayMs = updatePeriodMs - position % updatePeriodMs;
                        // When the boundary is closer than a fifth of the period, the next
                        // boundary is used instead, so refreshes are not crowded together. At
                        // speed 2, position 2950 gives 50, which is below 200, so the delay
                        // becomes 1050 and then 1050 / 2 = 525 ms of real time.
                        if (mediaDelayMs < updatePeriodMs / 5L) {
                            mediaDelayMs += updatePeriodMs;
                        }
                        // Media time is turned into wall time by dividing by the speed. At speed
                        // 0.5 and position 2350, the 150 ms to the next 500 ms boundary becomes
                        // 300 ms.
                        delayMs = speed != 1.0F ? (long) (mediaDelayMs / speed) : mediaDelayMs;
                    } else {
                        // Above speed 5 the boundary alignment is dropped and the bar refreshes
                        // every 200 ms.
                        delayMs = 200L;
                    }
                }
            }
            return delayMs;
        }
        return -1L;
    }

    /**
     * Every button handled this way is kept visible, and a disabled one is dimmed to 30% alpha. A
     * null view is ignored, so optional buttons missing from the layout need no checks at the call
     * sites.
     */
    public static void setButtonEnabled(final View view, final boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.0F : 0.3F);
        view.setVisibility(View.VISIBLE);
    }

    private LifecycleOwner getLifecycleOwner() {
        Context context;
        // Follows getBaseContext through ContextWrapper layers until it finds a LifecycleOwner.
        // Any context in the chain that is neither an owner nor a ContextWrapper ends the search
        // with a ClassCastException.
        for (context = this.getContext(); !(context instanceof LifecycleOwner); context = ((ContextWrapper) context).getBaseContext()) {}
        return (LifecycleOwner) context;
    }

    private void setActionGAInfo(final String actionGaInfo) {
        this.actionGaInfo = actionGaInfo;
    }

    private void setIsMuted(final boolean isMuted) {
        // The icon is switched on every call, whatever the player is. Only a SimpleExoPlayer has
        // its volume set to 0 or 1; for other players just isMuted is recorded.
        this.soundSwitchButton.setImageResource(isMuted ? R.drawable.ic_player_sound_off_white : R.drawable.ic_player_sound_on_white);
        this.isMuted = isMuted;
        final Player player = this.player;
        if (player instanceof SimpleExoPlayer) {
            final SimpleExoPlayer exoPlayer = (SimpleExoPlayer) player;
            float volume = isMuted ? 0.0f : 1.0f;
            // Must run on the player's application thread.
            // Volume is clamped to 0..1. Renderers and audio listeners are told only when the
            // value actually changes.
            exoPlayer.setVolume(volume);
        }
    }

    /**
     * Static entry point that lets code holding only a reference to the view change the private
     * mute state.
     */
    public static void setMutedStatic(final CustomPlayerControlView controlView, final boolean b) {
        controlView.setIsMuted(b);
    }

    public final void hideControlBar() {
        // Does nothing when the bar is already hidden, so calling it again does not clear a timer
        // twice or re-disable the time bar.
        if (this.clAllControlBar.getVisibility() == 0) {
            // The time bar is passed with false to setTimeBarStatus before the bar is hidden, and
            // any open tooltip is closed along with the bar.
            setTimeBarStatus(false, this.timeBar);
            this.clAllControlBar.setVisibility(View.GONE);
            this.hideTooltipViews();
            if (this.visibilityListener != null) {
                this.getVisibility();
            }
            this.removeCallbacks(this.hideAction);
            // Resetting the deadline to the sentinel stops onAttachedToWindow from rescheduling a
            // hide for a bar that is already hidden.
            this.hideAtMs = -9223372036854775807L;
        }
    }

    /**
     * Any pending hide is cancelled first, so repeated calls push the deadline forward instead of
     * stacking runnables. For example, with a 5000 ms timeout at uptime 10000 the deadline becomes
     * 15000. While detached, only the deadline is stored and onAttachedToWindow posts it later.
     */
    public final void restartHideTimer() {
        final ControlViewRunnable hideAction = this.hideAction;
        this.removeCallbacks(hideAction);
        if (this.showTimeoutMs > 0) {
            this.hideAtMs = SystemClock.uptimeMillis() + this.showTimeoutMs;
            if (this.isAttached) {
                this.postDelayed(hideAction, this.showTimeoutMs);
            }
        } else {
            this.hideAtMs = -9223372036854775807L;
        }
    }

    public final void initViews() {
        // The FontCacheHelper.enabled flag selects one of two layouts. Only the
        // exo_custom_bar_full layout is searched for a time bar here; otherwise timeBar keeps
        // whatever setTimeBar gave it.
        if (FontCacheHelper.enabled) {
            LayoutInflater.from(this.getContext()).inflate(R.layout.exo_custom_bar_full, this);
        } else {
            LayoutInflater.from(this.getContext()).inflate(R.layout.exo_custom_bar, this);
        }
        this.setDescendantFocusability(262144);
        this.durationView = (TextView)this.findViewById(com.google.android.exoplayer2.ui.R.id.exo_duration);
        this.positionView = (TextView)this.findViewById(com.google.android.exoplayer2.ui.R.id.exo_position);
        if (FontCacheHelper.enabled) {
            this.timeBar = (TimeBar)this.findViewById(com.google.android.exoplayer2.ui.R.id.exo_progress);
        }
        if (this.timeBar != null) {
            // Clicks and scrubbing from every control found below go to the one componentListener.
            // Each lookup is null-checked because either layout may leave a control out.
            this.timeBar.addListener(this.componentListener);
        }
        this.playButton = this.findViewById(com.google.android.exoplayer2.ui.R.id.exo_play);
        if (this.playButton != null) {
            this.playButton.setOnClickListener(this.componentListener);
        }
        this.pauseButton = this.findViewById(com.google.android.exoplayer2.ui.R.id.exo_pause);
        if (this.pauseButton != null) {
            this.pauseButton.setOnClickListener(this.componentListener);
        }
        this.prevButton = this.findViewById(com.google.android.exoplayer2.ui.R.id.exo_prev);
        if (this.prevButton != null) {
            this.prevButton.setOnClickListener(this.componentListener);
        }
        this.nextButton = this.findViewById(com.google.android.exoplayer2.ui.R.id.exo_next);
        if (this.nextButton != null) {
            this.nextButton.setOnClickListener(this.componentListener);
        }
        this.rewindButton = this.findViewById(com.google.android.exoplayer2.ui.R.id.exo_rew);
        if (this.rewindButton != null) {
            this.rewindButton.setOnClickListener(this.componentListener);
        }
        this.fastForwardButton = this.findViewById(com.google.android.exoplayer2.ui.R.id.exo_ffwd);
        if (this.fastForwardButton != null) {
            this.fastForwardButton.setOnClickListener(this.componentListener);
        }
        this.viewCustomFfwd = this.findViewById(R.id.view_custom_ffwd);
        this.btnCustomFfwd = this.findViewById(R.id.btn_custom_ffwd);
        // The custom skip badges start hidden; handleTouch shows them for a moment and then fades
        // them out.
        if (this.btnCustomFfwd != null) {
            this.btnCustomFfwd.setVisibility(View.GONE);
        }
        this.viewCustomRewind = this.findViewById(R.id.view_custom_rewind);
        this.btnCustomRwd = this.findViewById(R.id.btn_custom_rwd);
        if (this.btnCustomRwd != null) {
            this.btnCustomRwd.setVisibility(View.GONE);
        }
        this.fastForwardText = (TextView)this.findViewById(R.id.text_ffwd);
        this.rewindText = (TextView)this.findViewById(R.id.text_rwd);
        this.repeatToggleButton = (ImageView)this.findViewById(com.google.android.exoplayer2.ui.R.id.exo_repeat_toggle);
        if (this.repeatToggleButton != null) {
            this.repeatToggleButton.setOnClickListener(this.componentListener);
        }
        this.shuffleButton = this.findViewById(com.google.android.exoplayer2.ui.R.id.exo_shuffle);
        if (this.shuffleButton != null) {
            this.shuffleButton.setOnClickListener(this.componentListener);
        }
        this.speedTooltipLayout = (ConstraintLayout)this.findViewById(R.id.tooltip_playback_speed);
        if (this.speedTooltipLayout != null) {
            this.speedTooltipLayout.setOnClickListener(this.componentListener);
        }
        this.miniTooltipLayout = (ConstraintLayout)this.findViewById(R.id.tooltip_playback_mini);
        if (this.miniTooltipLayout != null) {
            this.miniTooltipLayout.setOnClickListener(this.componentListener);
        }
        this.speedButton = (Button)this.findViewById(R.id.btn_playback_speed);
        if (this.speedButton != null) {
            this.speedButton.setOnClickListener(this.componentListener);
        }
        this.miniButton = (Button)this.findViewById(R.id.btn_playback_mini);
        if (this.miniButton != null) {
            this.miniButton.setOnClickListener(this.componentListener);
        }
        this.titleView = (TextView)this.findViewById(R.id.tv_video_title);
        this.nextListView = (RecyclerView)this.findViewById(R.id.rv_next_videos);
        final Context context = this.getContext();
        final RecyclerView nextListView = this.nextListView;
        // A horizontal LinearLayoutManager is used for the next-videos list, and only in the
        // exo_custom_bar_full layout.
        if (FontCacheHelper.enabled && nextListView != null) {
            final LinearLayoutManager nextLayoutManager = new LinearLayoutManager(context, 0, false);
            this.setHorizontalLayoutManager(nextLayoutManager);
            nextListView.setLayoutManager(nextLayoutManager);
        }
        // The speed is reset to 1.0 before observing, so the observer first sees the default
        // value. The observer is bound to the LifecycleOwner found in the context chain and is
        // removed when that owner is destroyed.
        this.setDefaultSpeed();
        final ShowContentCallback dataUpdateCallback = new ShowContentCallback(this, 1);
        this.getSelectedSpeed().observe(this.getLifecycleOwner(), dataUpdateCallback);
    }

    public final void initDanmaku() {
        // The danmaku view is looked up again and marked as not prepared, then passed to
        // danmakuHelper.q together with an ActionCallback.
        final DanmakuView view = this.danmakuView = (DanmakuView)this.findViewById(R.id.danmaku_view);
        this.danmakuPrepared = false;
        final ActionCallback callback = new ActionCallback(this, 3);
        this.danmakuHelper.q(view, callback);
        // When media info is present, danmaku visibility follows the trial flag
        // shouldShowPurchaseAfterPlayed.
        if (this.mediaShowInfo != null) {
            this.setDanmakuVisible(this.mediaShowInfo.shouldShowPurchaseAfterPlayed);
        }
    }

    public final void togglePlayPause() {
        // Pausing just clears playWhenReady. Playing goes through dispatchPlay, which can also
        // restart ended media and resume danmaku.
        if (isPlaying()) {
            this.player.setPlayWhenReady(false);
        } else {
            dispatchPlay();
        }
    }

    public final boolean isPlaying() {
        // Counts as playing in every state except 1 and 4 as long as playWhenReady is set, so a
        // buffering player with playWhenReady is reported as playing.
        return this.player != null && this.player.getPlaybackState() != 4 && this.player.getPlaybackState() != 1 && this.player.getPlayWhenReady();
    }

    public final void showSavedTooltips() {
        // Reads the "tooltips" preferences, where a missing key defaults to true. At most one
        // tooltip is shown per call, and "playbackMini" comes before "playbackSpeed".
        final SharedPreferences sharedPreferences = this.getContext().getSharedPreferences("tooltips", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            if (sharedPreferences.getBoolean("playbackMini", true)) {
                this.showTooltip("playbackMini");
            } else if (sharedPreferences.getBoolean("playbackSpeed", true)) {
                this.showTooltip("playbackSpeed");
            }
        }
    }

    public final boolean isControlBarShown() {
        return this.getVisibility() == 0;
    }

    public final void seekToNext() {
        final Timeline currentTimeline = this.player.getCurrentTimeline();
        // An empty timeline has no window to seek to, so the call is ignored.
        if (currentTimeline.isEmpty()) {
            return;
        }
        final int currentWindowIndex = this.player.getCurrentWindowIndex();
        final int nextWindowIndex = ((BasePlayer) this.player).getNextWindowIndex();
        // Moves to the next window at its default position. When there is none, only a dynamic
        // current window is sought again, to its own default position; a static last window is
        // left alone.
        if (nextWindowIndex != -1) {
            this.seekTo(nextWindowIndex, -9223372036854775807L);
        } else if (currentTimeline.getWindow(currentWindowIndex, this.window, 0L).isDynamic) {
            this.seekTo(currentWindowIndex, -9223372036854775807L);
        }
    }

    public final void dispatchPlay() {
        final int playbackState = this.player.getPlaybackState();
        final long currentPosition = this.player.getCurrentPosition();
        // mediaShowInfo is dereferenced with no null check, so setPlayer or setMediaShowInfo must
        // have supplied it before play is requested.
        final long durationMs = this.mediaShowInfo.playTime;
        // Restarts the current window from its default position when playback has ended (state 4),
        // or when it is in state 2 with media type 1 and the position has reached a known
        // playTime. For example, playTime 300000 and position 300500 in state 2 restart the
        // window. State 1 never seeks.
        if (playbackState != 1
                && (playbackState == 4 || playbackState == 2 && this.currentMediaType == 1 && currentPosition >= durationMs && durationMs > 0L)) {
            this.player.seekTo(this.player.getCurrentWindowIndex(), -9223372036854775807L);
        }
        final DanmakuView danmakuView = this.danmakuView;
        if (danmakuView != null) {
            // A danmaku view that is already prepared is resumed; otherwise start is called.
            // playWhenReady is set only after this, so comments and video start together.
            if (danmakuView.isPrepared()) {
                danmakuView.resume();
            } else {
                danmakuView.start();
            }
        }
        this.player.setPlayWhenReady(true);
    }

    public final void seekToPrevious() {
        final Timeline currentTimeline = this.player.getCurrentTimeline();
        if (currentTimeline.isEmpty()) {
            return;
        }
        final int currentWindowIndex = this.player.getCurrentWindowIndex();
        // getWindow fills this.window so that the isDynamic and isSeekable checks below read the
        // current window.
        currentTimeline.getWindow(currentWindowIndex, this.window);
        final int previousWindowIndex = ((BasePlayer) this.player).getPreviousWindowIndex();
        // Goes to the previous window only within the first 3000 ms of the current one, or when
        // the current window is dynamic and not seekable. Otherwise it restarts the current window
        // at 0. At 2500 ms with a previous window it jumps back; at 4000 ms it restarts.
        if (previousWindowIndex != -1 && (this.player.getCurrentPosition() <= 3000L || this.window.isDynamic && !this.window.isSeekable)) {
            this.seekTo(previousWindowIndex, -9223372036854775807L);
        } else {
            this.seekTo(this.player.getCurrentWindowIndex(), 0L);
        }
    }

    public final void rewind() {
        if (this.rwd <= 0) {
            return;
        }
        // The target is clamped at 0. With rwd 10000 and position 3000 the seek goes to 0 and not
        // to -7000.
        final long position = Math.max(this.player.getCurrentPosition() - this.rwd, 0L);
        this.seekTo(this.player.getCurrentWindowIndex(), position);
    }

    /**
     * Every seek in this class goes through here straight to the player; controlDispatcher is not
     * consulted.
     */
    public final void seekTo(final int windowIndex, final long positionMs) {
        this.player.seekTo(windowIndex, positionMs);
    }

    public final void updateSkipText() {
        this.skipSeconds += 10;
        // The same running total is written to both badges, whichever direction was tapped.
        this.rewindText.setText(this.skipSeconds + " second");
        this.fastForwardText.setText(this.skipSeconds + " second");
    }

    public final void showTooltip(final String s) {
        if (s.equals("playbackMini")) {
            if (this.miniTooltipLayout != null) {
                // Each tooltip is placed vertically just under the bottom of the button it points
                // to: pipButton for the mini tooltip and exoMore for the speed tooltip. That
                // button must already be looked up.
                this.miniTooltipLayout.setY((float)this.pipButton.getBottom());
                this.miniTooltipLayout.setVisibility(View.VISIBLE);
            }
        } else if (s.equals("playbackSpeed") && this.speedTooltipLayout != null) {
            this.speedTooltipLayout.setY((float)this.exoMore.getBottom());
            this.speedTooltipLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void updateAll() {
        // While the next video is being offered, the whole refresh is skipped so the controls for
        // the next video are not overwritten.
        if (this.nextPlayingVideo) return;
        this.updatePlayPauseButtons();
        this.updateSeekButtons();
        this.updateRepeatButton();
        this.updateShuffleButton();
        this.updateProgress(this.mediaShowInfo);
    }

    public final void updateSeekButtons() {
        // Skipped unless the bar is visible and attached, so changes made while hidden show up at
        // the next updateAll.
        if (this.isControlBarShown() && this.isAttached) {
            final Player player = this.player;
            final Timeline currentTimeline;
            if (player != null) {
                currentTimeline = player.getCurrentTimeline();
            } else {
                currentTimeline = null;
            }
            boolean isSeekable;
            boolean enablePrevious;
            boolean enableNext;
            // With no player, an empty timeline or an ad playing, everything turns off: previous,
            // next, seek buttons and the time bar.
            if (currentTimeline != null && !currentTimeline.isEmpty() && !this.player.isPlayingAd()) {
                final int currentWindowIndex = this.player.getCurrentWindowIndex();
                currentTimeline.getWindow(currentWindowIndex, this.window);
                isSeekable = this.window.isSeekable;
                // Previous is on for any seekable or non-dynamic window, because seekToPrevious
                // can always restart that window; a dynamic, non-seekable window needs a real
                // previous window.
                enablePrevious = isSeekable || !this.window.isDynamic || ((BasePlayer) this.player).getPreviousWindowIndex() != -1;
                // Next is on when a next window exists or the current window is dynamic, which
                // matches the two cases seekToNext handles.
                enableNext = this.window.isDynamic || ((BasePlayer) this.player).getNextWindowIndex() != -1;
            } else {
                isSeekable = false;
                enableNext = false;
                enablePrevious = false;
            }
            setButtonEnabled(this.prevButton, enablePrevious);
            setButtonEnabled(this.nextButton, enableNext);
            // Fast-forward and rewind need both a positive step and a seekable window.
            final boolean enableFastForward = this.ffwd > 0 && isSeekable;
            setButtonEnabled(this.fastForwardButton, enableFastForward);
            final boolean enableRewind = this.rwd > 0 && isSeekable;
            setButtonEnabled(this.rewindButton, enableRewind);
            if (this.timeBar != null) {
                this.timeBar.setEnabled(isSeekable);
            }
        }
    }

    public final void updatePlayPauseButtons() {
        if (!this.isControlBarShown() || !this.isAttached || this.nextPlayingVideo) {
            return;
        }
        final boolean playing = this.isPlaying();
        this.updateControlMode();
        // The mode passed is 2 while playing and 3 while paused.
        this.setControllerMode(playing ? 2 : 3);
        boolean requestFocus;
        if (this.playButton != null) {
            // Focus is moved only when the button that is about to be hidden had it, so keyboard
            // or remote focus is not lost when play and pause swap.
            requestFocus = playing && this.playButton.isFocused();
            this.playButton.setVisibility(playing ? 8 : 0);
        } else {
            requestFocus = false;
        }
        if (this.pauseButton != null) {
            requestFocus |= !playing && this.pauseButton.isFocused();
            this.pauseButton.setVisibility(playing ? 0 : 8);
        }
        if (requestFocus) {
            // The playing state is read again before moving focus, and focus goes to whichever of
            // the two buttons is now meant to be shown.
            final boolean nowPlaying = this.isPlaying();
            if (!nowPlaying && this.playButton != null) {
                this.playButton.requestFocus();
            } else if (nowPlaying) {
                final View pauseButton = this.pauseButton;
                if (pauseButton != null) {
                    pauseButton.requestFocus();
                }
            }
        }
        final PlayPauseButtonListener updatePlayPauseListener = this.updatePlayPauseListener;
        if (updatePlayPauseListener != null) {
            // The listener is cast to VideoShowView, so any other PlayPauseButtonListener fails
            // here with a ClassCastException. Only its Context is used, to update the
            // notification's play state.
            final VideoShowView videoShowView = (VideoShowView)updatePlayPauseListener;
            final RemoteViews remoteViews = PlaybackNotification.remoteViews;
            final Context context = videoShowView.getContext();
            PlaybackNotification.showPlayState(context, playing);
        }
    }

    public final void updateProgress(final MediaShowInfo info) {
        // Returns without scheduling anything while hidden or detached; onAttachedToWindow calls
        // updateAll, and that starts the refresh loop again.
        if (!this.isControlBarShown() || !this.isAttached) {
            return;
        }
        final Player player = this.player;
        int adGroupIndex = 0;
        long durationMs;
        long position;
        long bufferedPosition;
        if (player != null) {
            final Timeline currentTimeline = player.getCurrentTimeline();
            long durationUs;
            long currentWindowOffsetUs;
            int adGroupCount;
            if (!currentTimeline.isEmpty()) {
                final int currentWindowIndex = this.player.getCurrentWindowIndex();
                final boolean multiWindow = this.multiWindowTimeBar;
                int windowIndex;
                // In multi-window mode the whole timeline is added up from window 0 to the last
                // window; otherwise only the current window counts.
                if (multiWindow) {
                    windowIndex = 0;
                } else {
                    windowIndex = currentWindowIndex;
                }
                int lastWindowIndex;
                if (multiWindow) {
                    lastWindowIndex = currentTimeline.getWindowCount() - 1;
                } else {
                    lastWindowIndex = currentWindowIndex;
                }
                durationUs = 0L;
                currentWindowOffsetUs = 0L;
                adGroupCount = 0;
                // durationUs adds up the lengths of the windows processed so far.
                // currentWindowOffsetUs records that sum when the loop reaches the current window,
                // so with windows of 60 s and 90 s and the second window current, positions are
                // shifted by 60 s.
                while (windowIndex <= lastWindowIndex) {
                    if (windowIndex == currentWindowIndex) {
                        currentWindowOffsetUs = durationUs;
                    }
                    currentTimeline.getWindow(windowIndex, this.window);
                    // A window of unknown duration ends the loop. updateMultiWindowTimeBar enables
                    // multi-window mode only when every duration is known, so this case is
                    // expected only in single-window mode, and the check throws otherwise.
                    if (this.window.durationUs == -9223372036854775807L) {
                        Assertions.checkState(!this.multiWindowTimeBar);
                        break;
                    }
                    int periodIndex = this.window.firstPeriodIndex;
                    while (periodIndex <= this.window.lastPeriodIndex) {
                        currentTimeline.getPeriod(periodIndex, this.period, false);
                        final int periodAdGroupCount = this.period.getAdGroupCount();
                        for (; adGroupIndex < periodAdGroupCount; adGroupIndex++) {
                            long adGroupTimeUs = this.period.getAdGroupTimeUs(adGroupIndex);
                            // An ad group at the end of the period is placed at the period duration, when known.
                            if (adGroupTimeUs != Long.MIN_VALUE || (adGroupTimeUs = this.period.durationUs) != -9223372036854775807L) {
                                final long adGroupTimeInWindowUs = adGroupTimeUs + this.period.positionInWindowUs;
                                // Only ad groups that fall inside the window, from 0 to the window
                                // duration, get a marker.
                                if (adGroupTimeInWindowUs >= 0L && adGroupTimeInWindowUs <= this.window.durationUs) {
                                    final long[] adGroupTimesMs = this.adGroupTimesMsInit;
                                    // The buffers grow by doubling, starting from 1, so three
                                    // markers need lengths 1, 2 and 4. Both arrays are resized
                                    // together so their indexes keep matching.
                                    if (adGroupCount == adGroupTimesMs.length) {
                                        int newLength;
                                        if (adGroupTimesMs.length == 0) {
                                            newLength = 1;
                                        } else {
                                            newLength = adGroupTimesMs.length * 2;
                                        }
                                        this.adGroupTimesMsInit = Arrays.copyOf(adGroupTimesMs, newLength);
                                        this.playedAdGroupsInit = Arrays.copyOf(this.playedAdGroupsInit, newLength);
                                    }
                                    // Each marker is stored as total time-bar milliseconds: the
                                    // lengths of earlier windows plus the ad's position in its
                                    // window. Every one is marked as not yet played.
                                    this.adGroupTimesMsInit[adGroupCount] = C.usToMs(durationUs + adGroupTimeInWindowUs);
                                    this.playedAdGroupsInit[adGroupCount] = false;
                                    adGroupCount++;
                                }
                            }
                        }
                        periodIndex++;
                        // adGroupIndex goes back to 0 for each period and each window, because it
                        // is declared outside the loops.
                        adGroupIndex = 0;
                    }
                    durationUs += this.window.durationUs;
                    windowIndex++;
                    adGroupIndex = 0;
                }
            } else {
                durationUs = 0L;
                currentWindowOffsetUs = 0L;
                adGroupCount = 0;
            }
            durationMs = C.usToMs(durationUs);
            final long currentWindowOffsetMs = C.usToMs(currentWindowOffsetUs);
            // During an ad the content position is shown and buffering is not, so the bar does not
            // move through the ad's own timeline.
            if (this.player.isPlayingAd()) {
                position = this.player.getContentPosition() + currentWindowOffsetMs;
                bufferedPosition = position;
            } else {
                position = this.player.getCurrentPosition() + currentWindowOffsetMs;
                bufferedPosition = this.player.getBufferedPosition() + currentWindowOffsetMs;
            }
            if (this.timeBar != null) {
                // The extra markers are appended after the timeline markers. The buffers are grown
                // to the exact total when too small, and the time bar is given only the first
                // totalAdGroupCount entries.
                final int extraAdGroupCount = this.extraAdGroupTimesMsInit.length;
                final int totalAdGroupCount = adGroupCount + extraAdGroupCount;
                final long[] adGroupTimesMs = this.adGroupTimesMsInit;
                if (totalAdGroupCount > adGroupTimesMs.length) {
                    this.adGroupTimesMsInit = Arrays.copyOf(adGroupTimesMs, totalAdGroupCount);
                    this.playedAdGroupsInit = Arrays.copyOf(this.playedAdGroupsInit, totalAdGroupCount);
                }
                System.arraycopy(this.extraAdGroupTimesMsInit, 0, this.adGroupTimesMsInit, adGroupCount, extraAdGroupCount);
                System.arraycopy(this.extraPlayedAdGroupsInit, 0, this.playedAdGroupsInit, adGroupCount, extraAdGroupCount);
                this.timeBar.setAdGroupTimesMs(this.adGroupTimesMsInit, this.playedAdGroupsInit, totalAdGroupCount);
            }
        } else {
            position = 0L;
            durationMs = 0L;
            bufferedPosition = 0L;
        }
        final TextView durationView = this.durationView;
        final Formatter formatter = this.formatter;
        final StringBuilder formatBuilder = this.formatBuilder;
        // In trial mode the times are shown relative to the trial range.
        if (durationView != null && info != null) {
            final String durationText = Util.getStringForTime(formatBuilder, formatter, info.shouldShowPurchaseAfterPlayed ? info.tryTo - info.tryFrom : durationMs);
            this.durationView.setText(durationText);
        }
        // The position text is not changed while the user is scrubbing, so the label shows the
        // drag value and not playback. Like the duration text, it is skipped when media info is
        // null.
        if (this.positionView != null && !this.scrubbing && info != null) {
            long displayPosition;
            if (info.shouldShowPurchaseAfterPlayed) {
                // In trial mode, tryFrom 60000 and position 75000 display as 15000 ms, that is
                // 0:15. The duration line above shows tryTo - tryFrom, for example 120000 ms.
                displayPosition = position - info.tryFrom;
            } else {
                displayPosition = position;
            }
            // Positions before the trial start come out negative and are shown as 0:00.
            final String positionText = Util.getStringForTime(formatBuilder, formatter, displayPosition < 0L ? 0L : displayPosition);
            this.positionView.setText(positionText);
            // The formatted text is also stored in PlaybackTimeHolder.currentTime, while the
            // broadcast carries the raw position in ms and the duration as the text shown on
            // screen.
            PlaybackTimeHolder.currentTime = positionText;
            // Reports the playback time to receivers within this app.
            final Intent intent = new Intent("PlayerPlayTime");
            intent.putExtra("mediaId", info.id);
            intent.putExtra("currentTime", position);
            intent.putExtra("totalTime", this.durationView.getText());
            final Player currentPlayer = this.player;
            intent.putExtra("isPlaying", currentPlayer != null ? ((BasePlayer) currentPlayer).isPlaying() : false);
            intent.setPackage(this.getContext().getPackageName());
            this.getContext().sendBroadcast(intent);
        }
        final TimeBar timeBar = this.timeBar;
        if (timeBar != null && info != null) {
            final long trialStartMs = info.tryFrom;
            final boolean isTrial = info.shouldShowPurchaseAfterPlayed;
            // The time bar uses the same trial-relative scale as the labels, but the buffered
            // position is given on the untranslated scale.
            timeBar.setPosition(isTrial ? position - trialStartMs : position);
            this.timeBar.setBufferedPosition(bufferedPosition);
            this.timeBar.setDuration(isTrial ? info.tryTo - trialStartMs : durationMs);
        }
        final ControlViewRunnable updateProgressAction = this.updateProgressAction;
        // Any pending refresh is cancelled before deciding whether to post again, so there is
        // never more than one queued.
        this.removeCallbacks(updateProgressAction);
        if (info != null) {
            final boolean isTrial = info.shouldShowPurchaseAfterPlayed;
            final long trialStartMs = info.tryFrom;
            if (isTrial) {
                // From here position is measured from the trial start whenever the trial flag is
                // set.
                position -= trialStartMs;
            }
            // Stops playback once the trial range has been played through.
            if (position > (isTrial ? info.tryTo - trialStartMs : durationMs) && isTrial) {
                final Player currentPlayer = this.player;
                if (currentPlayer != null) {
                    currentPlayer.setPlayWhenReady(false);
                }
                this.trialEnded = true;
                // After the trial ends the method returns before posting a refresh, so the loop
                // stops here; player must not be null at this point, because getCurrentPosition is
                // called on it.
                this.handleTrialEnded(info, this.player.getCurrentPosition(), this.checkoutButtonHandler);
                return;
            }
        }
        // With null media info no refresh is posted, so periodic updates need setMediaShowInfo or
        // setPlayer with non-null info.
        if (info != null) {
            final long trialStartMs = info.tryFrom;
            final boolean isTrial = info.shouldShowPurchaseAfterPlayed;
            // A -1 from getUpdateDelayMs, which happens in states 1 and 4 or with no player,
            // leaves the loop stopped until some other event calls updateProgress.
            if (getUpdateDelayMs(isTrial ? position - trialStartMs : position, this.player) != -1L) {
                this.postDelayed(updateProgressAction, getUpdateDelayMs(isTrial ? position - trialStartMs : position, this.player));
            }
        }
    }

    public final void updateRepeatButton() {
        if (this.isControlBarShown() && this.isAttached) {
            final ImageView repeatToggleButton = this.repeatToggleButton;
            if (repeatToggleButton != null) {
                // A repeatToggleModes value of 0 hides the toggle completely, while a missing
                // player only dims it.
                if (this.repeatToggleModes == 0) {
                    repeatToggleButton.setVisibility(View.GONE);
                    return;
                }
                if (this.player == null) {
                    setButtonEnabled(repeatToggleButton, false);
                    return;
                }
                setButtonEnabled(repeatToggleButton, true);
                final int repeatMode = this.player.getRepeatMode();
                // Repeat modes 0, 1 and 2 each have their own icon and description; any other mode
                // only makes the button visible without changing the icon.
                if (repeatMode == 0) {
                    this.repeatToggleButton.setImageDrawable(this.repeatOffDrawable);
                    this.repeatToggleButton.setContentDescription(this.repeatOffDescription);
                } else if (repeatMode == 1) {
                    this.repeatToggleButton.setImageDrawable(this.repeatOneDrawable);
                    this.repeatToggleButton.setContentDescription(this.repeatOneDescription);
                } else if (repeatMode == 2) {
                    this.repeatToggleButton.setImageDrawable(this.repeatAllDrawable);
                    this.repeatToggleButton.setContentDescription(this.repeatAllDescription);
                }
                this.repeatToggleButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void updateShuffleButton() {
        if (this.isControlBarShown() && this.isAttached) {
            final View shuffleButton = this.shuffleButton;
            if (shuffleButton != null) {
                if (!this.showShufBtn) {
                    shuffleButton.setVisibility(View.GONE);
                } else {
                    final Player player = this.player;
                    if (player == null) {
                        setButtonEnabled(shuffleButton, false);
                    } else {
                        // The shuffle button is always enabled when a player exists, and its alpha
                        // shows the state: full when shuffle is on, 0.3 when off.
                        shuffleButton.setAlpha(player.getShuffleModeEnabled() ? 1.0F : 0.3F);
                        this.shuffleButton.setEnabled(true);
                        this.shuffleButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public final void updateMultiWindowTimeBar() {
        final Player player = this.player;
        if (player == null) {
            return;
        }
        boolean multiWindow = false;
        // Multi-window mode needs the flag to be set, at most 100 windows, and a known duration
        // for every window. An empty timeline passes, because the loop ends right away with true.
        if (this.showMultiWindowTimeBar) {
            final Timeline currentTimeline = player.getCurrentTimeline();
            if (currentTimeline.getWindowCount() <= 100) {
                final int windowCount = currentTimeline.getWindowCount();
                int windowIndex = 0;
                while (true) {
                    if (windowIndex >= windowCount) {
                        multiWindow = true;
                        break;
                    }
                    if (currentTimeline.getWindow(windowIndex, this.window, 0L).durationUs == -9223372036854775807L) {
                        break;
                    }
                    windowIndex++;
                }
            }
        }
        // Only the flag is changed here; the next updateProgress uses it.
        this.multiWindowTimeBar = multiWindow;
    }

    @Override
    public final boolean dispatchKeyEvent(final KeyEvent keyEvent) {
        // Media keys are tried first, and any key that handleKeyEvent reports as used never
        // reaches the normal view dispatch.
        return this.handleKeyEvent(keyEvent) || super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public ImageView getBarragemessageSwitch() {
        return this.barragemessageSwitch;
    }

    @Override
    public ConstraintLayout getClAllControlBar() {
        return this.clAllControlBar;
    }

    @Override
    public int getCurrentMode() {
        // Returns 4 while the next video is offered, 3 while playing and 2 otherwise. refreshViews
        // restarts the hide timer only for mode 3.
        if (this.nextPlayingVideo) {
            return 4;
        }
        return this.isPlaying() ? 3 : 2;
    }

    @Override
    public long getCurrentVideoPosition() {
        final Player player = this.player;
        if (player == null) {
            return 0L;
        }
        return player.getCurrentPosition();
    }

    @Override
    public DanmakuView getDanmakuView() {
        return this.danmakuView;
    }

    @Override
    public View getExoMore() {
        return this.exoMore;
    }

    @Override
    public ImageView getExoNextIcon() {
        return this.exoNextIcon;
    }

    @Override
    public View getExoPip() {
        return this.pipButton;
    }

    @Override
    public ImageView getExoSleepTimer() {
        return this.sleepTimerButton;
    }

    @Override
    public RelativeLayout getLoadingView() {
        return this.loadingView;
    }

    @Override
    public RecyclerView getNextListView() {
        return this.nextListView;
    }

    @Override
    public ConstraintLayout getNextView() {
        return this.nextView;
    }

    @Override
    public ImageView getPauseButton() {
        return (ImageView) this.pauseButton;
    }

    @Override
    public ImageView getPlayButton() {
        return (ImageView) this.playButton;
    }

    public Player getPlayer() {
        return this.player;
    }

    @Override
    public ProgressWheel getPwProgressbarNext() {
        return this.pwProgressbarNext;
    }

    public int getRepeatToggleModes() {
        return this.repeatToggleModes;
    }

    @Override
    public RelativeLayout getRlBtnGroup() {
        return this.rlBtnGroup;
    }

    @Override
    public RelativeLayout getRlTryToBuy() {
        // getRlTryToBuy and getRlVideoCheckout both return the same rl_video_checkout view.
        return this.rlVideoCheckout;
    }

    @Override
    public RelativeLayout getRlVideoCheckout() {
        return this.rlVideoCheckout;
    }

    public boolean getShowShuffleButton() {
        return this.showShufBtn;
    }

    public int getShowTimeoutMs() {
        return this.showTimeoutMs;
    }

    @Override
    public TimeBar getTimeBar() {
        return this.timeBar;
    }

    @Override
    public TextView getTvSleepTime() {
        return this.tvSleepTime;
    }

    @Override
    public TextView getTvVideoTitle() {
        return this.titleView;
    }

    @Override
    public RelativeLayout getUnConnectView() {
        return this.unConnectView;
    }

    @Override
    public final boolean isPaused() {
        return !this.isPlaying();
    }

    @Override
    public final void refreshViews() {
        // Throws the whole view tree away and inflates it again. All view fields are looked up
        // anew, and listeners are set up again on the new views.
        this.removeAllViews();
        this.initViews();
        this.initViewReferences();
        this.setCloseUnConnectViewListener(this.closeButton, this.unConnectView);
        this.updatePlayPauseButtons();
        // When the next-video panel is up and the bar is visible, it is given a scheduled hide
        // instead of the normal timeout.
        if (this.isControlBarShown() && this.nextPlayingVideo) {
            this.scheduleHideControlBar();
        }
        // Mute is reapplied so the new sound icon matches the current state.
        this.setIsMuted(this.isMuted);
        // The old danmaku view is replaced by whatever l_2.t returns for it. Only when that is
        // null with the exo_custom_bar_full layout is danmaku set up again, and not while a player
        // plays a trial.
        if ((this.danmakuView = l_2.t(this.danmakuView)) == null && FontCacheHelper.enabled) {
            if (this.player != null) {
                final MediaShowInfo mediaShowInfo = this.mediaShowInfo;
                if (mediaShowInfo == null || !mediaShowInfo.shouldShowPurchaseAfterPlayed) {
                    this.initDanmaku();
                    BaseControlBar.setBarrageSwitch(this.getShowDanmakuView(), this.danmakuView, this.barragemessageSwitch);
                }
            } else {
                this.initDanmaku();
                BaseControlBar.setBarrageSwitch(this.getShowDanmakuView(), this.danmakuView, this.barragemessageSwitch);
            }
        }
        this.setToolIconClick();
        BaseControlBar.setFullScreenIcon(this.fullScreenSwitchButton);
        if (this.nextPlayingVideo) {
            this.setControllerMode(4);
            this.setNextPlayingVideoView();
        }
        final VideoCallback controlBarListener = this.controlBarListener;
        if (controlBarListener != null) {
            controlBarListener.execute();
        }
        final Player player = this.player;
        // When the trial has already ended, the checkout handling runs, and the pip listener, mode
        // and hide-timer steps below are skipped.
        if (player != null && BaseControlBar.isTrialEnded(this.mediaShowInfo, player.getCurrentPosition())) {
            this.handleTrialEnded(this.mediaShowInfo, this.player.getCurrentPosition(), this.checkoutButtonHandler);
            return;
        }
        final kotlin.jvm.functions.Function0 videoPipListener = this.videoPipListener;
        if (videoPipListener != null) {
            this.setVideoPipListener(videoPipListener);
        }
        this.updateControlMode();
        // The auto-hide timer is restarted only while playing; a paused bar stays on screen.
        if (this.getCurrentMode() == 3) {
            this.restartHideTimer();
        }
        final View dialogView = FontCacheHelper.currentDialogView;
        // A visible dialog view from FontCacheHelper.currentDialogView hides the bar again after
        // the rebuild.
        if (dialogView != null && dialogView.getVisibility() == 0) {
            this.hideControlBar();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.isAttached = true;
        final long hideAtMs = this.hideAtMs;
        // A pending deadline is resumed with only the time that remains. For example, a deadline
        // of 15000 reached at uptime 12000 posts a 3000 ms hide, and at 16000 the bar is hidden at
        // once.
        if (hideAtMs != -9223372036854775807L) {
            final long delayMs = hideAtMs - SystemClock.uptimeMillis();
            if (delayMs <= 0L) {
                this.hideControlBar();
            } else {
                this.postDelayed(this.hideAction, delayMs);
            }
        } else if (this.isControlBarShown()) {
            this.restartHideTimer();
        }
        this.updateAll();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.isAttached = false;
        // Both runnables are removed so nothing runs against a detached view; hideAtMs is kept for
        // the next attach. The danmaku view is replaced by whatever l_2.t returns.
        this.removeCallbacks(this.updateProgressAction);
        this.removeCallbacks(this.hideAction);
        this.danmakuView = l_2.t(this.danmakuView);
    }

    public void setControlBarListener(final VideoCallback controlBarListener) {
        this.controlBarListener = controlBarListener;
    }

    public void setControlDispatcher(ControlDispatcher controlDispatcher) {
        // Null falls back to a DefaultControlDispatcher, so the field is never null.
        if (controlDispatcher == null) {
            controlDispatcher = new com.google.android.exoplayer2.DefaultControlDispatcher();
        }
        this.controlDispatcher = controlDispatcher;
    }

    public void setCurrentMediaType(final int currentMediaType) {
        this.currentMediaType = currentMediaType;
    }

    public void setDanmakuInfoList(final ArrayList<DanmakuInfo> list) {
        this.setDanmakuInfos(list);
    }

    public void setDefaultSpeed() {
        this.getSelectedSpeed().setValue(String.valueOf(1.0f));
        this.currentSpeed = 1.0f;
    }

    public void setExtraAdGroupMarkers(final long[] extraAdGroupTimesMsInit, final boolean[] extraPlayedAdGroupsInit) {
        boolean d = true;
        // Null times clear the extra markers. Otherwise both arrays must have the same length, or
        // checkArgument throws an IllegalArgumentException; a null played array with non-null
        // times throws when its length is read.
        if (extraAdGroupTimesMsInit == null) {
            this.extraAdGroupTimesMsInit = new long[0];
            this.extraPlayedAdGroupsInit = new boolean[0];
        } else {
            if (extraAdGroupTimesMsInit.length != extraPlayedAdGroupsInit.length) {
                d = false;
            }
            Assertions.checkArgument(d);
            // The caller's arrays are kept by reference and read by every later updateProgress.
            this.extraAdGroupTimesMsInit = extraAdGroupTimesMsInit;
            this.extraPlayedAdGroupsInit = extraPlayedAdGroupsInit;
        }
        this.updateProgress(this.mediaShowInfo);
    }

    public void setFastForwardIncrementMs(final int ffwd) {
        this.ffwd = ffwd;
        // The buttons are redrawn at once, so a step of 0 or less dims fast-forward right away.
        this.updateSeekButtons();
    }

    public void setGAVideoInfo(final String gaVideoId, final String gaVideoTitle) {
        this.gaVideoId = gaVideoId;
        this.gaVideoTitle = gaVideoTitle;
    }

    public void setHandleCheckoutButtonStatus(final kotlin.jvm.functions.Function1 checkoutButtonHandler) {
        this.checkoutButtonHandler = checkoutButtonHandler;
    }

    public void setHideAnimation(final View view, final int duration) {
        // Fades the view from opaque to transparent, and fillAfter keeps it transparent after the
        // animation ends. A null view or a negative duration means no animation.
        final AlphaAnimation startAnimation = new AlphaAnimation(1.0f, 0.0f);
        startAnimation.setDuration(duration);
        startAnimation.setFillAfter(true);
        if (view == null || duration < 0) {
            return;
        }
        view.startAnimation((Animation)startAnimation);
    }

    public void setInvokeVideoFinishListener(final boolean finished) {
        // Passes the flag to the function from getMloadVideoFinishListener.
        this.getMloadVideoFinishListener().invoke(finished);
    }

    public void setMediaShowInfo(final MediaShowInfo mediaShowInfo) {
        this.mediaShowInfo = mediaShowInfo;
        // Null info is stored and nothing else is done, so tool icons and danmaku keep their
        // previous setup.
        if (mediaShowInfo == null) {
            return;
        }
        this.setToolIconClick();
        final boolean enabled = FontCacheHelper.enabled;
        final boolean isTrial = mediaShowInfo.shouldShowPurchaseAfterPlayed;
        // Danmaku is prepared only with the exo_custom_bar_full layout and outside trial mode, but
        // visibility is always set from the trial flag.
        if (enabled && !isTrial) {
            this.initDanmaku();
        }
        this.setDanmakuVisible(isTrial);
    }

    public void setPlaybackPreparer(final PlaybackPreparer playbackPreparer) {
    }

    public void setPlayer(final Player player, final MediaShowInfo mediaShowInfo) {
        // Setting the same player again does nothing, including not replacing mediaShowInfo.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            // The listener is moved from the old player to the new one, so events from a replaced
            // player stop reaching the view.
            this.player.removeListener(this.componentListener);
        }
        if ((this.player = player) != null) {
            player.addListener(this.componentListener);
            // mediaShowInfo is replaced only when a non-null player is given; clearing the player
            // keeps the old info.
            this.mediaShowInfo = mediaShowInfo;
        }
        this.updateAll();
    }

    public void setRepeatToggleModes(final int n) {
        this.repeatToggleModes = n;
        if (this.player != null) {
            final int repeatMode = this.player.getRepeatMode();
            // Pulls the player's repeat mode into the allowed set. For example, with modes 1 and
            // the player in mode 2, it switches to mode 1, and with modes 0 repeat is turned off.
            // The button is not redrawn here.
            if ((n == 0 && repeatMode != 0)) {
                this.player.setRepeatMode(0);
            } else if ((n == 1 && repeatMode == 2)) {
                this.player.setRepeatMode(1);
            } else if ((n == 2 && repeatMode == 1)) {
                this.player.setRepeatMode(2);
            }
        }
    }

    public void setRewindIncrementMs(final int rwd) {
        this.rwd = rwd;
        // The buttons are redrawn at once, so a step of 0 or less dims rewind right away.
        this.updateSeekButtons();
    }

    public void setShowMultiWindowTimeBar(final boolean showMultiWindowTimeBar) {
        this.showMultiWindowTimeBar = showMultiWindowTimeBar;
        // Recomputes multiWindowTimeBar straight away; the display changes at the next
        // updateProgress.
        this.updateMultiWindowTimeBar();
    }

    public void setShowShuffleButton(final boolean showShufBtn) {
        this.showShufBtn = showShufBtn;
        // Redraws the shuffle button, which is hidden when the flag is false.
        this.updateShuffleButton();
    }

    public void setShowTimeoutMs(final int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
        // A new timeout applies at once only while the bar is shown; a hidden bar uses it the next
        // time it is shown.
        if (this.isControlBarShown()) {
            this.restartHideTimer();
        }
    }

    public void setTimeBar(final TimeBar timeBar, final MediaShowInfo mediaShowInfo) {
        // With the exo_custom_bar_full layout the field always points at the layout's own
        // exo_progress bar, and the given bar is not stored.
        if (FontCacheHelper.enabled) {
            this.timeBar = (TimeBar)this.findViewById(com.google.android.exoplayer2.ui.R.id.exo_progress);
        } else {
            this.timeBar = timeBar;
        }
        // The listener is added to the given time bar, not to the field, and then progress is
        // redrawn for the given media info.
        if (timeBar != null) {
            timeBar.addListener(this.componentListener);
        }
        this.updateProgress(mediaShowInfo);
    }

    public void setToolIconClick() {
        // The more button and sleep-timer icon are set up only when media info exists; the other
        // tool icons are always wired.
        if (this.mediaShowInfo != null) {
            this.setMoreClick(this.mediaShowInfo.id);
            this.updateSleepTimerIcon();
        }
        this.setBaseToolIconClick(this.danmakuView, this.backButton, this.fullScreenSwitchButton, this.barragemessageSwitch, this.triggerFullScreenListener);
        if (this.soundSwitchButton != null) {
            this.soundSwitchButton.setOnClickListener(new ViewActionListener(this, 11));
        }
        // When AppConfig.isDanmakuHidden() is true the danmaku switch is hidden, so
        // barragemessageSwitch must have been found in the layout.
        if (AppConfig.isDanmakuHidden()) {
            this.barragemessageSwitch.setVisibility(View.GONE);
        }
    }

    public void setTriggerFullScreen(final kotlin.jvm.functions.Function0 triggerFullScreenListener) {
        this.triggerFullScreenListener = triggerFullScreenListener;
    }

    public void setTriggerPlayingNextVideoListner(final IndexListener nextVideoListener) {
    }

    public void setUpdatePlayPauseButtonListener(final PlayPauseButtonListener updatePlayPauseListener) {
        this.updatePlayPauseListener = updatePlayPauseListener;
    }

    @Override
    public void setVideoPipListener(final kotlin.jvm.functions.Function0 videoPipListener) {
        // The listener is kept here so refreshViews can register it again on the rebuilt views.
        this.videoPipListener = videoPipListener;
        super.setVideoPipListener(videoPipListener);
    }

    public void setVideoTitle(final String title) {
        this.setVideoTitle(title, this.titleView);
    }

    public void setVisibilityListener(final PlayerControlView.VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public final void hideTooltipViews() {
        // Only tooltips that are currently visible are hidden.
        if (this.miniTooltipLayout != null && this.miniTooltipLayout.getVisibility() == 0) {
            this.miniTooltipLayout.setVisibility(View.GONE);
        }
        if (this.speedTooltipLayout != null && this.speedTooltipLayout.getVisibility() == 0) {
            this.speedTooltipLayout.setVisibility(View.GONE);
        }
    }

    public final boolean handleKeyEvent(final KeyEvent keyEvent) {
        final int keyCode = keyEvent.getKeyCode();
        // With no player, every key goes on to normal dispatch.
        if (this.player == null) return false;
        // Codes 90, 89, 85, 126, 127, 87 and 88 are used up whenever a player exists, both on key
        // down and key up, so they never reach the superclass.
        if (keyCode == 90 || keyCode == 89 || keyCode == 85 || keyCode == 126 || keyCode == 127 || keyCode == 87 || keyCode == 88) {
            if (keyEvent.getAction() == 0) {
                // Codes 90 and 89 act on every key-down, including auto-repeats, so holding the
                // key keeps seeking by ffwd or rwd.
                if (keyCode == 90) {
                    this.fastForward();
                } else if (keyCode == 89) {
                    this.rewind();
                } else if (keyEvent.getRepeatCount() == 0) {
                    if (keyCode == 85) {
                        // This toggle sets playWhenReady directly and does not go through
                        // dispatchPlay, so ended media is not restarted and danmaku is not
                        // resumed.
                        this.player.setPlayWhenReady(!this.player.getPlayWhenReady());
                    } else if (keyCode == 87) {
                        this.seekToNext();
                    } else if (keyCode == 88) {
                        this.seekToPrevious();
                    } else if (keyCode == 126) {
                        this.player.setPlayWhenReady(true);
                    } else if (keyCode == 127) {
                        this.player.setPlayWhenReady(false);
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * n and n2 are x and y in screen coordinates, compared with bounds from getLocationOnScreen.
     * Both regions are tested separately, so a point inside both runs both actions.
     */
    public final void handleTouch(final float n, final float n2) {
        final int[] array = new int[2];
        this.viewCustomFfwd.getLocationOnScreen(array);
        final int n3 = array[0];
        final int n4 = array[1];
        final int n5 = this.viewCustomFfwd.getMeasuredWidth() + n3;
        final int n6 = this.viewCustomFfwd.getMeasuredHeight() + n4;
        // A hit in the fast-forward region seeks forward, shows the badge, adds 10 to the counter,
        // fades the badge over 1200 ms and starts skipTimer.
        if (n2 >= n4 && n2 <= n6 && n >= n3 && n <= n5) {
            this.fastForward();
            this.setActionGAInfo("\u5feb\u8f49/");
            this.btnCustomFfwd.setVisibility(View.VISIBLE);
            this.updateSkipText();
            this.setHideAnimation(this.btnCustomFfwd, 1200);
            this.skipTimer.start();
        }
        final int[] array2 = new int[2];
        this.viewCustomRewind.getLocationOnScreen(array2);
        final int n7 = array2[0];
        final int n8 = array2[1];
        final int n9 = this.viewCustomFfwd.getMeasuredWidth() + n7;
        final int n10 = this.viewCustomFfwd.getMeasuredHeight() + n8;
        // A hit in the rewind region takes the same steps in reverse, and the counter it adds to
        // is shared with fast-forward.
        if (n2 >= n8 && n2 <= n10 && n >= n7 && n <= n9) {
            this.rewind();
            this.setActionGAInfo("\u5012\u5e36/");
            this.btnCustomRwd.setVisibility(View.VISIBLE);
            this.updateSkipText();
            this.setHideAnimation(this.btnCustomRwd, 1200);
            this.skipTimer.start();
        }
    }

    public final void fastForward() {
        if (this.ffwd <= 0) {
            return;
        }
        final long duration = this.player.getDuration();
        final long position = this.player.getCurrentPosition() + this.ffwd;
        // The target is capped at a known duration. With position 95000, ffwd 10000 and duration
        // 100000 it seeks to 100000; with an unknown duration it is not capped.
        final long target = duration != -9223372036854775807L ? Math.min(position, duration) : position;
        this.seekTo(this.player.getCurrentWindowIndex(), target);
    }

    public final void initViewReferences() {
        // Looks up every view that is not bound in initViews. It must run after each inflation, so
        // refreshViews calls it after initViews.
        this.exoMore = (ImageView) this.findViewById(R.id.exo_more);
        this.backButton = (ImageView) this.findViewById(R.id.iv_back);
        this.soundSwitchButton = (ImageView) this.findViewById(R.id.iv_sound_switch);
        this.fullScreenSwitchButton = (ImageView) this.findViewById(R.id.iv_full_screen_switch);
        this.barragemessageSwitch = (ImageView) this.findViewById(R.id.iv_barragemessage_switch);
        this.clAllControlBar = (ConstraintLayout) this.findViewById(R.id.cl_all_control_bar);
        this.nextView = (ConstraintLayout) this.findViewById(R.id.cl_next);
        this.loadingView = (RelativeLayout) this.findViewById(R.id.loadingProgressBar);
        this.unConnectView = (RelativeLayout) this.findViewById(R.id.rl_unconnect);
        this.exoPreviousPlay = (ImageView) this.findViewById(R.id.exo_previous_play);
        this.exoNextPlay = (ImageView) this.findViewById(R.id.exo_next_play);
        this.pipButton = (ImageView) this.findViewById(R.id.exo_pip);
        this.sleepTimerButton = (ImageView) this.findViewById(R.id.exo_sleep_timer);
        this.tvSleepTime = (TextView) this.findViewById(R.id.tv_sleep_time);
        this.pwProgressbarNext = (ProgressWheel) this.findViewById(R.id.pw_progressbar_next);
        this.rlBtnGroup = (RelativeLayout) this.findViewById(R.id.rl_btn_group);
        this.exoNextIcon = (ImageView) this.findViewById(R.id.exo_next);
        this.rlVideoCheckout = (RelativeLayout) this.findViewById(R.id.rl_video_checkout);
        this.closeButton = (ImageView) this.findViewById(R.id.iv_close);
        this.speedTooltipLayout = (ConstraintLayout) this.findViewById(R.id.tooltip_playback_speed);
        this.miniTooltipLayout = (ConstraintLayout) this.findViewById(R.id.tooltip_playback_mini);
        this.speedButton = (Button) this.findViewById(R.id.btn_playback_speed);
        this.miniButton = (Button) this.findViewById(R.id.btn_playback_mini);
    }

    @Override
    public ImageView getExoNextPlay() {
        return this.exoNextPlay;
    }

    @Override
    public ImageView getExoPreviousPlay() {
        return this.exoPreviousPlay;
    }

    public void setUnitTestPlayState(final int state) {
    }
}
