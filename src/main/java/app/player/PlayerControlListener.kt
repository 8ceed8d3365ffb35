/*
 * Turns time-bar scrubbing, button clicks and ExoPlayer events into seeks, play and pause, repeat
 * or shuffle changes and UI refreshes on the CustomPlayerControlView it wraps. It keeps no state
 * of its own: flags such as scrubbing, firstClickedPlayButton, unusedFlagTrue and videoLoadSuccess
 * live on mView and are read or set here. A scrub runs in order: onScrubStart stops the hide timer
 * and sets scrubbing, onScrubMove only rewrites the position text, and onScrubStop maps the
 * position to a window, seeks, restarts the hide timer and resyncs the danmaku. Most handlers end
 * by refreshing buttons or progress through mView.
 */
package app.player

import android.content.Context
import android.media.AudioManager
import android.view.View
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ui.TimeBar
import com.google.android.exoplayer2.util.RepeatModeUtil
import app.audio.ui.FocusListenerHolder
import com.example.pubushow.CustomPlayerControlView
import app.bookcase.model.DeviceUtils
import prefs.ReaderPrefs
import app.util3.AppUtils

/**
 * Listener of playback actions.
 */
class PlayerControlListener(val mView: CustomPlayerControlView) : Player.EventListener, TimeBar.OnScrubListener, View.OnClickListener {

    /**
     * Only the position text updates here; seeking waits for onScrubStop.
     */
    override fun onScrubMove(timeBar: TimeBar, position: Long) {
        mView.positionView?.text = com.google.android.exoplayer2.util.Util.getStringForTime(mView.formatBuilder, mView.formatter, position)
    }

    override fun onScrubStart(timeBar: TimeBar, position: Long) {
        mView.removeCallbacks(mView.hideAction)
        mView.scrubbing = true
    }

    /**
     * When shouldShowPurchaseAfterPlayed is set, tryFrom is added to the bar position before
     * seeking. For example, a bar position of 5000 with tryFrom 30000 seeks to 35000. This assumes
     * mediaShowInfo is non-null whenever a player is attached, because the !! below throws
     * otherwise.
     */
    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        var windowIndex = 0
        mView.scrubbing = false
        if (!canceled) {
            val player = mView.player
            if (player != null) {
                var actionPosition = position
                val info = mView.mediaShowInfo!!
                val tryFrom = info.tryFrom
                if (info.shouldShowPurchaseAfterPlayed) {
                    actionPosition = actionPosition + tryFrom
                }
                val timeline = player.getCurrentTimeline()
                // Walks the windows and subtracts each duration until the position fits. With
                // windows of 10000 and 20000 ms, 25000 falls in window 1 at 15000. A position of
                // 40000 passes the last window and is clamped to 20000, its end.
                if (mView.multiWindowTimeBar && !timeline.isEmpty()) {
                    val windowCount = timeline.getWindowCount()
                    while (true) {
                        val windowDurationMs: Long =
                            C.usToMs(timeline.getWindow(windowIndex, mView.window, 0L).durationUs)

                        if (actionPosition < windowDurationMs) {
                            break
                        } else if (windowIndex == windowCount - 1) {
                            // Seeking past the end of the last window should seek to the end of the
                            // timeline.
                            actionPosition = windowDurationMs
                            break
                        }
                        actionPosition -= windowDurationMs
                        windowIndex++
                    }
                }else{
                    // Without a multi-window bar, the position is taken as an offset inside the
                    // current window.
                    windowIndex = mView.player!!.getCurrentWindowIndex()
                }

                mView.seekTo(windowIndex, actionPosition)
            }
        }
        // The hide timer restarts and the danmaku resync is scheduled even when the scrub was
        // canceled.
        mView.restartHideTimer()
        //danmaku refresh when seek video ends
        val playerView = mView.danmakuView
        // The position is read after seekTo and handed to DanmakuSeekRunnable, which is posted on
        // the danmaku view 500 ms later.
        val currentVideoPosition = mView.player!!.getCurrentPosition()
        if (playerView != null) {
            playerView.postDelayed(DanmakuSeekRunnable(playerView,currentVideoPosition,mView), 500L)
        }
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        mView.updateSeekButtons()
        mView.updateMultiWindowTimeBar()
        mView.updateProgress(mView.mediaShowInfo)
    }

    /**
     * Buttons are matched by identity, and those branches run only while a player is attached. The
     * tooltip layouts below are handled with or without a player, and every click restarts the
     * hide timer.
     */
    override fun onClick(view: View) {
        val player: Player? = mView.player
        if (player != null) {
            if (mView.fastForwardButton === view) {
                mView.fastForward()
            } else if (mView.prevButton === view) {
                mView.seekToPrevious()
            } else if (mView.rewindButton === view) {
                mView.rewind()
            } else if (mView.nextButton === view) {
                mView.seekToNext()
            } else if (mView.playButton === view) {
                if(mView.firstClickedPlayButton.not()){
                    mView.firstClickedPlayButton = true
                }
                // Transient audio focus on the music stream is requested before any play path, so
                // FocusListenerHolder.focusListener receives later focus changes.
                val audioManager: AudioManager = mView.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audioManager.requestAudioFocus(
                    FocusListenerHolder.focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                )
                mView.setGAFor4G()
                AppUtils.showPlaybackDialog(view.context)

                // With no connection, dispatchPlay runs straight away and the cellular check is
                // skipped.
                if(!DeviceUtils.isNetworkConnected(view.context)){
                    mView.dispatchPlay()
                    return
                }
                ReaderPrefs(view.context)
                // Plays immediately when cellular playback is allowed or flag is set. Otherwise
                // dispatchPlay is handed to the mobile-data dialog.
                if (ReaderPrefs.isAllowPlayOnCellular() || mView.flag) {
                    mView.dispatchPlay()
                    return
                }
                // The play action is passed to the dialog as a lambda, so playback starts only
                // from inside the dialog.
                mView.showMobileDataDialog(view.context) { mView.dispatchPlay() }
            } else if (mView.pauseButton === view) {
                // Pausing also pauses the danmaku view when one is attached, so the comments stop
                // in step with the video.
                player.setPlayWhenReady(false)
                val danmuView = mView.danmakuView
                if (danmuView != null ){
                    danmuView.pause()
                }
            } else if (mView.repeatToggleButton === view) {
                // Cycles to the next repeat mode permitted by repeatToggleModes, starting from the
                // player's current mode.
                player.setRepeatMode(
                    RepeatModeUtil.getNextRepeatMode(
                        player.getRepeatMode(),
                        mView.repeatToggleModes
                    )
                )
            } else if (mView.shuffleButton === view) {
                player.setShuffleModeEnabled(
                    !player.getShuffleModeEnabled()
                )
            }
        }
        // Dismissing the mini tooltip stores false under playbackMini in the tooltips preferences,
        // hides all tooltip views and then shows the saved ones. The speed tooltip below does the
        // same under playbackSpeed but shows nothing afterwards.
        if (mView.miniTooltipLayout === view){
            val sPref = mView.context.getSharedPreferences("tooltips", Context.MODE_PRIVATE)
            sPref?.edit()?.putBoolean("playbackMini",false)?.apply()
            mView.hideTooltipViews()
            mView.showSavedTooltips()
        }

        if (mView.speedTooltipLayout === view){
            val sPref = mView.context.getSharedPreferences("tooltips", Context.MODE_PRIVATE)
            sPref?.edit()?.putBoolean("playbackSpeed", false)?.apply()
            mView.hideTooltipViews()
        }
        mView.restartHideTimer()
    }

    /**
     * States 3 and 2 are ExoPlayer's STATE_READY and STATE_BUFFERING. Each READY event calls the
     * load listener with true and sets videoLoadSuccess. These two checks run before the
     * suppressUpdates early return, so they apply even while updates are suppressed.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (playbackState == 3 && mView.mloadVideoFinishListener != null) {
            mView.mloadVideoFinishListener?.invoke(true)
            mView.videoLoadSuccess = true
        }
        if (playbackState == 2) {
            mView.setControllerMode(1)
        }
        if (mView.suppressUpdates) {
            return
        }
        if (playWhenReady && playbackState == 3) {
            val player: Player? = mView.player
            if (player != null) {
                // Runs once per unusedFlagTrue. If playback becomes ready at or before tryFrom, it
                // jumps to tryFrom and clears the flag; for example, position 0 with tryFrom 30000
                // seeks to 30000. A position already past tryFrom leaves the flag set.
                if (mView.mediaShowInfo?.shouldShowPurchaseAfterPlayed == true
                    && mView.unusedFlagTrue
                ) {
                    val currentPosition: Long = player.getCurrentPosition()
                    val tryFrom = mView.mediaShowInfo!!.tryFrom
                    if (currentPosition <= tryFrom) {
                        mView.seekTo(mView.player!!.getCurrentWindowIndex(), tryFrom)
                        mView.unusedFlagTrue = false
                    }
                }
            }
        }
        // In controller bar mode 5 the play and pause buttons are left untouched, but progress is
        // still refreshed.
        if (mView.currentControllerBarMode != 5) {
            mView.updatePlayPauseButtons()
        }
      mView.updateProgress(mView.mediaShowInfo)
    }

    /**
     * A jump in position, such as a seek or a window change, can change which seek buttons apply
     * and what the progress shows.
     */
    override fun onPositionDiscontinuity(reason: Int) {
        mView.updateSeekButtons()
        mView.updateProgress(mView.mediaShowInfo)
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        mView.updateRepeatButton()
        mView.updateSeekButtons()
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        mView.updateShuffleButton()
        mView.updateSeekButtons()
    }
}
