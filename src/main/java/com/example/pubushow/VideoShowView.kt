/*
 * A FrameLayout that plays one item from a media list and picks the view by item type: types 0 and
 * 1 use a standard player view, and type 2 uses a VR video view, each with its own control bar.
 * The full constructor stores the list and position, inflates the matching view, loads saved
 * progress, may lock the activity orientation, and registers a rotation observer and a broadcast
 * receiver. Attaching prepares and resumes the item. Detaching pauses and releases it, saves
 * progress and unregisters everything. Switching items goes through reloadMediaListAndPlay or
 * switchToMedia, which release the current player and inflate a new view. Most methods first check
 * mediaList and currentMediaPosition through hasCurrentMedia, and PlayerState.hideProgress decides
 * whether the time bar stays visible.
 */
package com.example.pubushow

import app.account2.LoginManager
import app.analytics2.AnalyticsTracker
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v4.media.session.MediaSettings
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.l_2
import async.ViewTask
import caption.SubtitleHelper
import com.example.pubushow.service.ForegroundVideoNotifyService
import com.google.android.exoplayer2.ui.SubtitleView
import com.example.pubushow.subtitle.VRVideoSubtitleView
import com.google.firebase.analytics.FirebaseAnalytics
import com.caldenor.prisaria.PipClickListener
import app.support.CategoryLookup
import app.support.TextHelper
import common.PlayTimeReporter
import app.support.ProgressCallback
import app.support.MultiPurposeHolder
import compat.CheckoutSender
import display.DisplayUtils
import java.util.ArrayList
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import app.download2.BackgroundTask2
import app.log.DebugUtils
import com.google.android.exoplayer2.util.Util
import app.audio.ui.PlaybackNotification
import app.player.VideoShowAction
import app.cache.AppHolder
import epub.tts.ReceiverRegistrar
import rotation.ControlBarRotationHandler
import app.subtitle.BottomSheetInfo
import session.PlayerSession
import state.PlayerState
import storage.ProgressStore
import tasks.LastProgressTask
import text.StringChecker
import ui.PlayNextAction
import ui.PlayerErrorMessageProvider
import videoplayer.ControllerVisibilityListener
import app.player.ContentListActionLambda
import app.player.MediaShowInfo
import app.player.DanmakuInfo
import app.player.ContentChangeObserver
import app.player.MediaQualityInfo
import app.player.MediaSelectLambda
import app.player.MediaSubtitleInfo
import app.player.PipStatus
import app.player.PlaybackCheckRunnable
import app.player.VideoPlaybackLambda
import app.player.VideoShowCallback2
import app.player.VideoShowSettingsLambda
import videoplayer.NextVideoController
import videoplayer.OrientationChangedListener
import videoplayer.PlayerEndListener
import videoplayer.ProgressLoadedCallback
import controls.PlayPauseButtonListener
import app.player.VideoPlayerHost
import app.player.VideoOrientationListener
import app.player.VideoShowCallback
import videoplayer.VrLoadCallback
import app.player.VrPlaylistEventListener
import app.player.SingleThreadHolder
import com.google.android.exoplayer2.ui.CaptionStyleCompat

/**
 * The view passes itself to setSaveMediaPlayTimeListener on both the player view and the VR view,
 * and onProgress below implements ProgressCallback. inflatePlayerView also installs it as the
 * controller visibility listener and the play/pause button listener.
 */
class VideoShowView : FrameLayout, ControllerVisibilityListener, PlayPauseButtonListener,
    ProgressCallback {

    /**
     * reloadMediaListAndPlay invokes this with the id of the new item once it has built the view.
     * It is set through setVideoInflateListener.
     */
    var callBack: ((String) -> Unit)? = null

    /**
     * saveMediaProgress calls this with the item id and the progress it just queued for storing.
     */
    var updateMediaProgressListener: ((String, Long) -> Unit)? = null

    var videoLoadFinishListenerCallBack: ((Boolean) -> Unit)? = null

    /**
     * addPlayModeListener installs this on the player or the VR view, from onAttachedToWindow and
     * from switchToMedia.
     */
    @JvmField
    var mPlayModeListener: ((Int) -> Unit)? = null

    /**
     * updateProgress calls this with the item id, position and duration. For clip items both
     * numbers are relative to tryFrom.
     */
    var mPlayTimeBarListener: ((String, Long, Long) -> Unit)? = null

    /**
     * onAttachedToWindow calls this with the current item's title and author when a play mode
     * listener is also set.
     */
    var mPlayTitleAuthorListener: ((String, String) -> Unit)? = null

    /**
     * Holds the last value passed to onScreenStateChanged. handleScreenStateChanged combines it
     * with currentViewVisibility.
     */
    var currentScreenState: Int = 0

    var currentViewVisibility: Int = 0

    /**
     * Passed into setCurrentMediaConfig on both the standard and the VR control bar.
     */
    var handleCheckoutButton: ((Boolean) -> Unit)? = null

    var controlVRView: CustomVRPlayerControlView? = null

    @JvmField
    var playerView: CustomPlayerView? = null

    @JvmField
    var vrVideoView: CustomVrVideoView? = null

    /**
     * Both layouts contain the time bar under the same id, so each inflate replaces this
     * reference. showTimeBar then attaches it to the active view.
     */
    private var timeBar: CustomDefaultTimeBar? = null

    /**
     * Holds the VR control bar and, outside pip mode, the VR subtitle view. disableController
     * clears it for type 2.
     */
    private var vrControlContainer: FrameLayout? = null

    @JvmField
    var controllersHidden: Boolean = false

    var vrSubView: VRVideoSubtitleView? = null

    /**
     * Holds the control bar of the most recent inflate. setRotationUI refreshes it.
     */
    var controlBar: BaseControlBar? = null

    /**
     * seekToPendingPosition reads this once and then clears it, so each pending seek applies at
     * most once.
     */
    var pendingSeekPosition: Long? = null

    @JvmField
    var orientationChangedListener: OrientationChangedListener? = null

    var orientationEventListener: VideoOrientationListener? = null

    /**
     * inflateVrView and loadVrVideo queue their VR loading tasks on this holder's executor.
     */
    val vrVideoManager: SingleThreadHolder = SingleThreadHolder()

    /**
     * Owns the standard player. Before each releasePlayer, callers copy the player's playWhenReady
     * and window index into it and reset positionMs to 0.
     */
    var videoManager: VideoPlayerHost = VideoPlayerHost()

    var parentMid: String = ""

    var channelId: String = "0"

    /**
     * The activity's requestedOrientation from before the constructor changed it.
     * onDetachedFromWindow restores it outside pip mode, and it stays -1 if it was never captured.
     */
    var lastOrientation: Int = -1

    /**
     * onAttachedToWindow posts this 800 ms after attach, and onDetachedFromWindow removes it.
     */
    val runnable: Runnable = PlaybackCheckRunnable(this, 1)

    /**
     * The full constructor registers this for background, foreground, destroy and sleep-timer
     * actions. onDetachedFromWindow unregisters it.
     */
    private val receiver: BroadcastReceiver = VideoShowViewReceiver(this)

    /**
     * Watches the system auto-rotate setting, registered in the full constructor.
     */
    val rotationObserver: ContentObserver = ContentChangeObserver(this, Handler())

    /**
     * Drives the updateProgress loop. Each pass removes it and may post it again with a new delay.
     */
    var playerTimeBarRunnable: Runnable = PlaybackCheckRunnable(this, 0)

    /**
     * Holds the next-video countdown state, which startNextController resets before each run.
     */
    @JvmField
    var nextController: NextVideoController = NextVideoController()

    /**
     * The constructor sets this to 1 when it requests orientation 7 and to 2 when it requests 6.
     * It stays -1 when it locks nothing.
     */
    @JvmField
    var videoOrientation: Int = -1

    @JvmField
    var pendingOrientation: Int = -1

    /**
     * Given to the standard control bar as its config callback. The VR control bar calls its
     * onIndexChanged with the current position.
     */
    private val mediaConfigCallback: VideoShowCallback = VideoShowCallback(this, 6)

    /**
     * hasCurrentMedia guards every read of this list together with currentMediaPosition.
     */
    var mediaList: ArrayList<MediaShowInfo>? = null

    var sutitleInfoList: ArrayList<MediaSubtitleInfo>? = null

    @JvmField
    var currentMediaPosition: Int = 0

    var mPipClick: (() -> Unit)? = null

    var statusLastVideo: PipStatus? = null

    /**
     * Pip mode picks the VR pip layout, hides custom subtitles, skips orientation locking and
     * keeps the orientation listener disabled.
     */
    @JvmField
    var pipMode: Boolean = false

    var videoShowFullPageView: VideoShowFullPageView? = null

    var bookListType: Int = 0

    /**
     * Inflates the standard player layout only. It uses no list, locks no orientation and
     * registers no receivers.
     */
    constructor(context: Context) : super(context) {
        inflatePlayerView(null)
    }

    constructor(
        context: Context,
        videoShowFullPageView: VideoShowFullPageView?,
        bookListType: Int,
        channelId: String,
        isPipMode: Boolean,
        parentMid: String,
        currentMediaPosition: Int,
        statusLastVideo: PipStatus,
        mediaList: ArrayList<MediaShowInfo>,
        sutitleInfoList: ArrayList<MediaSubtitleInfo>?,
        pipClick: (() -> Unit)?
    ) : super(context) {
        this.mediaList = mediaList
        this.sutitleInfoList = sutitleInfoList
        this.currentMediaPosition = currentMediaPosition
        mPipClick = pipClick
        this.statusLastVideo = statusLastVideo
        this.pipMode = isPipMode
        this.parentMid = parentMid
        this.videoShowFullPageView = videoShowFullPageView
        this.bookListType = bookListType
        this.channelId = channelId
        // An empty list leaves the view empty: nothing is inflated, no orientation is locked and
        // no receiver is registered. That is why onDetachedFromWindow tolerates unregistering a
        // receiver that was never registered.
        if (mediaList.isEmpty()) {
            return
        }
        val type = mediaList[currentMediaPosition].type
        // Whether the orientation change listener is installed after locking the screen orientation
        var listenOrientation = false
        // Type 2 uses the VR view. The prev/next mode computed here is handed to the progress
        // callback, with 0 marking the VR path and 1 the standard path.
        if (type == 2) {
            val position = this.currentMediaPosition
            inflateVrView(position, sutitleInfoList, pipClick)
            val mode = updatePrevNextState(this.mediaList!!, position, controlVRView!!)
            loadLastProgress(ProgressLoadedCallback(this, mode, 0))
            PlayerState.hideProgress = true
        } else {
            val position = this.currentMediaPosition
            inflatePlayerView(pipClick)
            if (playerView != null) {
                updateTimeBarVisibility(getContext(), playerView!!)
            }
            val controller = playerView!!.controller
            val mode = updatePrevNextState(this.mediaList!!, position, controller)
            loadLastProgress(ProgressLoadedCallback(this, mode, 1))
            // Only type 0 hides the time bar on the standard path. A type 1 item sets hideProgress
            // to false, so its time bar stays visible.
            PlayerState.hideProgress = mediaList[currentMediaPosition].type == 0
        }
        if (getContext() is Activity) {
            if (getContext() is Activity && !isPipMode) {
                val activity = getContext() as Activity
                // Captured before any change so that detach can put the activity back.
                lastOrientation = activity.requestedOrientation
                val video = currentMediaInfo?.video
                val mediaInfo = currentMediaInfo
                // Type 1 always gets orientation 7 without the listener. Other types depend on
                // size: 720x1280 gives width <= height, so orientation 7 and videoOrientation 1.
                // 1920x1080 gives orientation 6, videoOrientation 2 and the listener. With no
                // video info the choice is 6.
                if (mediaInfo == null || mediaInfo.type != 1) {
                    if (video != null) {
                        val width: Int = video.width!!
                        val height: Int = video.height!!
                        if (width <= height) {
                            activity.requestedOrientation = 7
                            videoOrientation = 1
                        } else {
                            activity.requestedOrientation = 6
                            videoOrientation = 2
                            listenOrientation = true
                        }
                    } else {
                        activity.requestedOrientation = 6
                        videoOrientation = 2
                        listenOrientation = true
                    }
                } else {
                    activity.requestedOrientation = 7
                    videoOrientation = 1
                }
            } else {
                // In pip mode the activity orientation is left alone, but the orientation changed
                // listener is still installed.
                listenOrientation = true
            }
            // The orientation listener must exist before updateOrientationListener runs, because
            // that method dereferences it with no null check.
            orientationEventListener = VideoOrientationListener(this, getContext())
            getContext().contentResolver.registerContentObserver(
                Settings.System.getUriFor("accelerometer_rotation"), true, rotationObserver
            )
            updateOrientationListener(isPipMode)
            if (listenOrientation) {
                // Installed only for the landscape and pip cases chosen above.
                setOrientationChangedListener(AppHolder(this, 15))
            }
        }
        val filter = IntentFilter("ENTER_BACKGROUND")
        filter.addAction("ENTER_FOREGROUND")
        filter.addAction("DESTROYED")
        filter.addAction("sleep_timer_update")
        filter.addAction("sleep_mode_change")
        // From API 33 (TIRAMISU) registration goes through ReceiverRegistrar. Older versions call
        // registerReceiver directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverRegistrar.registerVideoShowReceiver(context, receiver, filter)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set)

    constructor(context: Context, set: AttributeSet?, defStyleAttr: Int) : super(context, set, defStyleAttr)

    companion object {
        @JvmField
        val DEFAULT_MODE: Int = 0

        // The play callback runs for any position. The prev/next update and currentMediaTask run
        // only when position is inside the list: with size 3 and position 3, the video task runs
        // and the rest is skipped.
        @JvmStatic
        fun playMedia(
            position: Int,
            controlBar: BaseControlBar,
            playerView: View,
            mediaList: ArrayList<MediaShowInfo>,
            playVideoTask: (ArrayList<MediaShowInfo>, Int) -> Unit,
            currentMediaTask: (Int, Int, ArrayList<MediaShowInfo>) -> Unit
        ) {
            playVideoTask.invoke(mediaList, position)
            if (mediaList.size > position) {
                currentMediaTask.invoke(updatePrevNextState(mediaList, position, controlBar), position, mediaList)
            }
        }

        /** Updates the previous/next icons and returns the position mode (1 single, 2 first, 3 last, 4 middle). */
        @JvmStatic
        fun updatePrevNextState(mediaList: ArrayList<MediaShowInfo>, position: Int, controlBar: BaseControlBar): Int {
            val prevPlayIcon = controlBar.findViewById<View>(R.id.exo_previous_play)
            val nextPlayIcon = controlBar.findViewById<View>(R.id.exo_next_play)
            if (mediaList.size <= 1) {
                BaseControlBar.applyControlMode(nextPlayIcon, prevPlayIcon, 1)
                return 1
            }
            // With size 5, position 0 gives 2, position 4 gives 3 and position 2 gives 4. A
            // single-item or empty list gives 1 whatever the position.
            if (mediaList.size > 1 && position == 0) {
                BaseControlBar.applyControlMode(nextPlayIcon, prevPlayIcon, 2)
                return 2
            }
            if (mediaList.size > 1 && position == mediaList.size - 1) {
                BaseControlBar.applyControlMode(nextPlayIcon, prevPlayIcon, 3)
                return 3
            }
            BaseControlBar.applyControlMode(nextPlayIcon, prevPlayIcon, 4)
            return 4
        }

        // Keeps the input order. qualityString becomes the label, the quality number as a string
        // becomes the value, and isDefault marks the preselected entry.
        @JvmStatic
        fun toQualityItems(qualityInfoList: ArrayList<MediaQualityInfo>): ArrayList<BottomSheetInfo> {
            val list = ArrayList<BottomSheetInfo>()
            for (qualityInfo in qualityInfoList) {
                val name = qualityInfo.qualityString
                val value = qualityInfo.quality.toString()
                val selected = qualityInfo.isDefault
                list.add(BottomSheetInfo(name, selected, value))
            }
            return list
        }

        // The language code serves as both the label and the value of each entry.
        @JvmStatic
        fun toSubtitleItems(sutitleInfoList: ArrayList<MediaSubtitleInfo>): ArrayList<BottomSheetInfo> {
            val list = ArrayList<BottomSheetInfo>()
            for (subtitleInfo in sutitleInfoList) {
                val language = subtitleInfo.language
                list.add(BottomSheetInfo(language, subtitleInfo.isDefault, language))
            }
            return list
        }
    }

    fun loadVrVideo(position: Int, mediaList: ArrayList<MediaShowInfo>) {
        // Does nothing when the position is outside the list or no VR view is inflated.
        if (mediaList.size > position && position >= 0) {
            val vrView = vrVideoView
            if (vrView != null) {
                val mediaInfo = mediaList[position]
                vrVideoManager.executor.submit(ViewTask(mediaInfo, vrView, VrLoadCallback))
            }
        }
    }

    /**
     * Each call creates a new single-thread executor, and LastProgressTask delivers the stored
     * progress to the callback.
     */
    fun loadLastProgress(callback: ((Long) -> Unit)?) {
        val store = ProgressStore()
        Executors.newSingleThreadExecutor().submit(LastProgressTask(store, this, callback))
    }

    fun loadSubtitles(
        context: Context,
        mid: String,
        callback: (ArrayList<MediaSubtitleInfo>, ArrayList<MediaQualityInfo>) -> Unit
    ) {
        // When MediaSettings.serverMediaData is false, the callback runs synchronously with empty lists. Otherwise the
        // work is handed to BackgroundTask2 (kind 11) on a new executor.
        if (!MediaSettings.serverMediaData) {
            sutitleInfoList = sutitleInfoList
            callback.invoke(ArrayList<MediaSubtitleInfo>(), ArrayList<MediaQualityInfo>())
            return
        }
        Executors.newSingleThreadExecutor().submit(BackgroundTask2(this, context, mid, callback as (Any?, Any?) -> Any?))
    }

    /** Fetches the subtitles of item mid; callback gets them on the UI thread. */
    fun fetchVideoDetail(mid: String, callback: (ArrayList<MediaSubtitleInfo>) -> Unit) {
        // The quality list that loadSubtitles also returns is dropped here.
        loadSubtitles(context, mid) { subtitles, _ -> callback(subtitles) }
    }

    /**
     * Runs the lookup on a new single-thread executor. The callback type allows a null result.
     */
    fun loadMediaInfo(mid: String, callback: ((MediaShowInfo?) -> Unit)?) {
        Executors.newSingleThreadExecutor().submit(ViewTask(this, mid, callback))
    }

    /**
     * Turns hide-on-touch back on, seeks the current window to the pending position and starts
     * playback. The pending value is cleared even when no player exists yet.
     */
    fun seekToPendingPosition() {
        val view = playerView
        if (view != null) {
            view.setControllerHideOnTouch(true)
            val pending = pendingSeekPosition
            // With nothing pending, the seek uses -9223372036854775807, which is Long.MIN_VALUE +
            // 1.
            val position: Long = pending ?: -9223372036854775807L
            val controller = playerView!!.controller
            val player = controller.player
            if (player != null) {
                val currentWindowIndex = player.currentWindowIndex
                player.seekTo(currentWindowIndex, position)
                controller.player!!.playWhenReady = true
            }
            pendingSeekPosition = null
        }
    }

    /**
     * Picks a progress value by item type and queues it for saving. If the needed view is missing,
     * the value stays 0.
     */
    fun saveMediaProgress() {
        if (currentMediaInfo == null) {
            return
        }
        val mediaInfo = currentMediaInfo!!
        val progress = Ref.LongRef()
        val type = currentMediaInfo!!.type
        if (type != 0 && type != 1) {
            if (type == 2) {
                val vrView = vrVideoView
                if (vrView != null) {
                    // VR progress is capped at playTime. At position 120000 with playTime 100000,
                    // 100000 is saved.
                    if (vrView.currentPosition <= currentMediaInfo!!.playTime) {
                        progress.element = vrVideoView!!.currentPosition
                    } else {
                        progress.element = currentMediaInfo!!.playTime
                    }
                }
            }
        } else {
            val view = playerView
            if (view != null) {
                if (view.player != null) {
                    val player = playerView!!.player!!
                    // A player in playbackState 4 saves playTime rather than its current position.
                    // A view with no player also saves playTime.
                    if (player.playbackState != 4) {
                        progress.element = playerView!!.player!!.currentPosition
                    } else {
                        progress.element = currentMediaInfo!!.playTime
                    }
                } else {
                    progress.element = currentMediaInfo!!.playTime
                }
            }
        }
        val mid = mediaInfo.id
        // The store runs on a new executor as ViewTask kind 22. The listener is called right away
        // with the same value and does not wait for the store.
        Executors.newSingleThreadExecutor().submit(ViewTask(mid, progress, this, 22))
        updateMediaProgressListener?.invoke(mid, progress.element)
    }

    /**
     * Resets the countdown to count 0 and binds it to this view, the given type and listener, and
     * a next-item callback.
     */
    fun startNextController(type: Int, playModeListener: (Int) -> Unit) {
        val controller = nextController
        val onNext = VideoShowCallback(this, 1)
        controller.type = type
        controller.playModeListener = playModeListener
        controller.view = this
        controller.onNext = onNext
        controller.count = 0
        val countdownRunnable = controller.countdownRunnable
        // Removing before posting leaves at most one queued copy of the countdown runnable on this
        // view.
        removeCallbacks(countdownRunnable)
        post(countdownRunnable)
    }

    /**
     * Enables orientation events only when the sensor can detect orientation, auto-rotate is 1 and
     * pip mode is off. A missing setting counts as 0, which disables them.
     */
    fun updateOrientationListener(isPip: Boolean) {
        if (orientationEventListener!!.canDetectOrientation()) {
            val rotation: Int = try {
                Settings.System.getInt(context.contentResolver, "accelerometer_rotation")
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                0
            }
            if (rotation == 1 && !isPip) {
                orientationEventListener!!.enable()
                return
            }
        }
        orientationEventListener!!.disable()
    }

    fun updateProgress() {
        // If the view is hidden or detached, nothing is re-posted, so the loop stops until
        // something calls updateProgress again.
        if (visibility == View.VISIBLE && isAttachedToWindow) {
            removeCallbacks(playerTimeBarRunnable)
            if (!hasCurrentMedia()) {
                return
            }
            val isClip = mediaList!![currentMediaPosition].shouldShowPurchaseAfterPlayed
            val clipStart = mediaList!![currentMediaPosition].tryFrom
            var currentPosition = playerView!!.player!!.currentPosition
            // For clip items both values are shifted. With tryFrom 30000, tryTo 90000 and player
            // position 45000, the listener gets 15000 and 60000.
            if (isClip) {
                currentPosition -= clipStart
            }
            val isClip2 = mediaList!![currentMediaPosition].shouldShowPurchaseAfterPlayed
            val clipStart2 = mediaList!![currentMediaPosition].tryFrom
            val clipEnd = mediaList!![currentMediaPosition].tryTo
            var duration = playerView!!.player!!.duration
            if (isClip2) {
                duration = clipEnd - clipStart2
            }
            val mid = mediaList!![currentMediaPosition].id
            mPlayTimeBarListener?.invoke(mid, currentPosition, duration)
            val mediaInfo = mediaList!![currentMediaPosition]
            // Once the position computed above reaches tryTo on a clip item, playback pauses and
            // the loop is not re-posted.
            if (mediaInfo.shouldShowPurchaseAfterPlayed && currentPosition >= mediaInfo.tryTo) {
                pause()
                return
            }
            // A delay of -1 ends the loop until updateProgress is called again.
            if (CustomPlayerControlView.getUpdateDelayMs(currentPosition, playerView!!.player!!) == -1L) {
                return
            }
            // The next pass is scheduled after the delay that CustomPlayerControlView computes for
            // the current position.
            val timeBarRunnable = playerTimeBarRunnable
            postDelayed(
                timeBarRunnable,
                CustomPlayerControlView.getUpdateDelayMs(currentPosition, playerView!!.player!!)
            )
        }
    }

    /**
     * Replaces the VR view's event listener with one bound to this position and list. It does
     * nothing without a VR view.
     */
    fun setVrEventListener(position: Int, mediaList: ArrayList<MediaShowInfo>, playModeListener: (Int) -> Unit) {
        val listener = VrPlaylistEventListener(this, mediaList, position, playModeListener)
        vrVideoView?.setEventListener(listener)
    }

    /**
     * Worked case: screen state 0 makes isHidden true, so the item pauses and the audio
     * notification may be shown. Screen on with visibility 0 dismisses the notification but still
     * pauses any current item.
     */
    fun handleScreenStateChanged() {
        // Hidden unless the screen is on and this view is visible
        val isHidden = !(currentScreenState != 0 && currentViewVisibility == 0)
        if (!isHidden) {
            PlaybackNotification.dismiss(context)
        }
        // With no item and isHidden true, the method continues. setAudioBackgroundNotifyView then
        // gets a null item and does nothing.
        if (!hasCurrentMedia() && !isHidden) {
            return
        }
        if (hasCurrentMedia()) {
            val type = mediaList!![currentMediaPosition].type
            if (type != 0) {
                if (type == 2) {
                    if (pipMode) {
                        vrVideoView?.pauseVideo()
                    } else {
                        controlVRView?.pausePlayback()
                    }
                }
            } else {
                playerView?.player?.playWhenReady = false
                playerView?.player?.playbackState
            }
        }
        // setAudioBackgroundNotifyView acts only for a type 1 item that has a player.
        if (isHidden && mediaList != null) {
            setAudioBackgroundNotifyView(currentMediaInfo, currentMediaPosition, mediaList!!)
        }
    }

    fun reloadMediaListAndPlay(
        showNextCountdown: Boolean,
        position: Int,
        disableControl: Boolean,
        mode: Int,
        mediaList: ArrayList<MediaShowInfo>,
        subtitleList: ArrayList<MediaSubtitleInfo>?,
        optionList: ArrayList<MediaQualityInfo>?
    ): Boolean {
        // Copies the old player's state into videoManager before releasing it, so a new player can
        // reuse playWhenReady and the window index.
        val manager = videoManager
        val player = manager.player
        if (player != null) {
            manager.playWhenReady = player.playWhenReady
            manager.windowIndex = manager.player!!.currentWindowIndex
            manager.positionMs = 0L
        }
        manager.releasePlayer()
        controlVRView?.danmakuView?.release()
        vrVideoView?.pauseRendering()
        vrVideoView?.shutdown()
        // The position check runs after teardown. A false result leaves the old player released
        // and the old views still attached.
        if (mode == 2) {
            if (position >= mediaList.size) {
                return false
            }
            // This path does not change currentMediaPosition. Inflate and config read
            // this.mediaList at currentMediaPosition, while the bounds check and callBack use the
            // arguments, so callers keep the two in step.
            removeAllViews()
            inflateVrView(position, subtitleList, mPipClick)
            loadVrVideo(position, mediaList)
            startPlayback(position, 0, showNextCountdown, mediaList[position].type, mediaList)
            setupMediaConfig(mediaList[position].type, position, mediaList, optionList)
            val type = mediaList[position].type
            if (disableControl) {
                disableController(type)
            }
            callBack?.invoke(mediaList[position].id)
            return true
        }
        // Any mode other than 0, 1 or 2 returns false after the teardown above.
        if (mode != 0 && mode != 1) {
            return false
        }
        if (position >= mediaList.size) {
            return false
        }
        removeAllViews()
        inflatePlayerView(mPipClick)
        if (playerView != null) {
            updateTimeBarVisibility(context, playerView!!)
        }
        // Prepare and resume build and start the new player. startPlayback then either seeks and
        // plays or starts the next-item countdown.
        prepareMedia()
        resumeMedia()
        startPlayback(position, 0, showNextCountdown, mediaList[position].type, mediaList)
        setupMediaConfig(mediaList[position].type, position, mediaList, optionList)
        val type = mediaList[position].type
        if (disableControl) {
            disableController(type)
        }
        callBack?.invoke(mediaList[position].id)
        return true
    }

    fun switchToMedia(
        position: Int,
        disableControl: Boolean,
        mode: Int,
        mediaList: ArrayList<MediaShowInfo>,
        subtitleList: ArrayList<MediaSubtitleInfo>?
    ) {
        val manager = videoManager
        val player = manager.player
        if (player != null) {
            manager.playWhenReady = player.playWhenReady
            manager.windowIndex = manager.player!!.currentWindowIndex
            manager.positionMs = 0L
        }
        manager.releasePlayer()
        controlVRView?.danmakuView?.release()
        vrVideoView?.pauseRendering()
        vrVideoView?.shutdown()
        // Set before inflating, because inflatePlayerView, inflateVrView and prepareMedia read the
        // item at currentMediaPosition.
        currentMediaPosition = position
        if (mode == 2) {
            removeAllViews()
            inflateVrView(position, subtitleList, mPipClick)
            loadVrVideo(position, mediaList)
            // The VR item is loaded and then paused through its control bar.
            controlVRView?.pausePlayback()
            val type = mediaList[position].type
            if (disableControl) {
                disableController(type)
            }
            // mPlayModeListener must be set before switchToMedia is called, otherwise this throws.
            addPlayModeListener(position, mPlayModeListener!!)
            return
        }
        if (mode != 0 && mode != 1) {
            return
        }
        removeAllViews()
        inflatePlayerView(mPipClick)
        if (playerView != null) {
            updateTimeBarVisibility(context, playerView!!)
        }
        prepareMedia()
        resumeMedia()
        // switchToMedia loads the item paused. reloadMediaListAndPlay is the variant that starts playback.
        playerView?.controller?.player?.playWhenReady = false
        // Nothing here checks bounds, so an out-of-range position throws when mediaList is
        // indexed.
        val type = mediaList[position].type
        if (disableControl) {
            disableController(type)
        }
        addPlayModeListener(position, mPlayModeListener!!)
    }

    fun hasCurrentMedia(): Boolean {
        val list = mediaList
        if (list != null) {
            val size = list.size
            val position = currentMediaPosition
            // With size 3, positions 0 to 2 pass and position 3 fails. A null list also fails.
            if (size > position && position >= 0) {
                return true
            }
        }
        return false
    }

    /**
     * Type 2 either shows the VR countdown or plays the VR view. Other types refresh the audio
     * notification when it is active, then count down or resume.
     */
    fun startPlayback(position: Int, count: Int, showNextCountdown: Boolean, type: Int, mediaList: ArrayList<MediaShowInfo>) {
        if (type == 2) {
            if (showNextCountdown) {
                controlVRView?.pausePlayback()
                // Control mode 4 marks the countdown. resumeMedia treats any mode other than 3 as
                // paused.
                controlVRView?.currentMode = 4
                val bar: BaseControlBar? = controlVRView
                if (bar != null) {
                    val size = mediaList.size
                    val onNext = VideoShowCallback(this, 0)
                    bar.playNextVideo(position, count, size, onNext, controlVRView!!.exoNext)
                }
            } else {
                vrVideoView?.playVideo()
            }
            return
        }
        // Keeps an active audio notification in step with the new item.
        if (type == 1 && PlaybackNotification.active) {
            setAudioBackgroundNotifyView(currentMediaInfo, position, mediaList)
        }
        if (showNextCountdown) {
            // The standard player is paused before the countdown so that the item does not play
            // underneath it.
            playerView?.controller?.player?.playWhenReady = false
            val bar: BaseControlBar? = playerView?.controller
            if (bar != null) {
                val size = mediaList.size
                val onNext = PlayNextAction(this, 26)
                val controller = playerView?.controller
                bar.playNextVideo(position, count, size, onNext, controller!!.exoNextIcon)
            }
        } else {
            // Without a countdown, seekToPendingPosition applies any pending seek and starts
            // playback.
            seekToPendingPosition()
        }
    }

    /**
     * Types 0 and 1 return the player view's controller and need playerView to be non-null. Type 2
     * returns the VR control bar, and any other type returns null.
     */
    val currentControlBar: BaseControlBar?
        get() {
            if (currentMediaInfo == null) {
                return null
            }
            val type = currentMediaInfo!!.type
            if (type != 0) {
                if (type != 1) {
                    if (type != 2) {
                        return null
                    }
                    return controlVRView
                }
                return playerView!!.controller
            }
            return playerView!!.controller
        }

    val currentMediaInfo: MediaShowInfo?
        get() {
            if (!hasCurrentMedia()) {
                return null
            }
            return mediaList!![currentMediaPosition]
        }

    /**
     * Returns null when there is no current item, the type is unknown, or the matching view or
     * player is missing.
     */
    val currentVideoProgress: Long?
        get() {
            if (!hasCurrentMedia()) {
                return null
            }
            val type = mediaList!![currentMediaPosition].type
            if (type != 0) {
                if (type != 1) {
                    if (type != 2) {
                        return null
                    }
                    return vrVideoView?.currentPosition
                }
                return playerView?.player?.currentPosition
            }
            return playerView?.player?.currentPosition
        }

    /**
     * Reads the control bar's videoProgressCount and falls back to 0 whenever the item, type or
     * view is missing.
     */
    val videoNextCount: Int
        get() {
            if (!hasCurrentMedia()) {
                return 0
            }
            val type = mediaList!![currentMediaPosition].type
            if (type != 0) {
                if (type != 1) {
                    if (type != 2) {
                        return 0
                    }
                    val bar: BaseControlBar = controlVRView ?: return 0
                    return bar.videoProgressCount
                }
                val view = playerView
                if (view != null && view.controller != null) {
                    return playerView!!.controller.videoProgressCount
                }
                return 0
            }
            val view = playerView
            if (view != null && view.controller != null) {
                return playerView!!.controller.videoProgressCount
            }
            return 0
        }

    /**
     * An out-of-range position does nothing. The VR path always passes autoPlay false, and both
     * paths pass the prev/next mode from updatePrevNextState.
     */
    fun setupMediaConfig(type: Int, position: Int, mediaList: ArrayList<MediaShowInfo>, optionList: ArrayList<MediaQualityInfo>?) {
        if (type == 2) {
            if (mediaList.size > position) {
                val vrControl = controlVRView
                if (vrControl != null) {
                    setVRCurrentMediaTypeAndNextVideo(
                        false, updatePrevNextState(mediaList, position, vrControl), mediaList, optionList
                    )
                }
            }
            return
        }
        if (mediaList.size > position) {
            val view = playerView
            if (view != null) {
                val controller = view.controller
                setCurrentMediaTypeAndNextVideo(updatePrevNextState(mediaList, position, controller), mediaList, optionList)
            }
        }
    }

    override fun onProgress(startTime: Long, endTime: Long) {
        // A play-time report needs channelId set to something other than "0", a current item and a
        // valid parentMid. For example, channelId "0" skips it.
        if (channelId.length > 0 && channelId != "0" && currentMediaInfo != null && StringChecker.isValid(parentMid)) {
            val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            val userId = LoginManager.getInstance().userState.userId
            val mediaInfo = currentMediaInfo!!
            // Source is "6" when the current item is the parent item itself and "7" otherwise.
            val source = if (mediaInfo.id == parentMid) "6" else "7"
            val contentType = if (currentMediaInfo!!.type == 1) "audio" else "video"
            PlayTimeReporter.report(
                startTime, endTime, versionName, userId, channelId, source, parentMid,
                currentMediaInfo!!.id, contentType, null
            )
        }
        // The analytics event is logged whether or not the report above ran. This part needs a
        // current item.
        val ctx = context
        val viewDuration = endTime - startTime
        val itemId = currentMediaInfo!!.id
        val itemName = currentMediaInfo!!.title
        val channel = channelId
        val categoryId = currentMediaInfo!!.categoryId
        val publisher = currentMediaInfo!!.publisher
        val type = currentMediaInfo!!.type
        val analytics = FirebaseAnalytics.getInstance(ctx)
        val bundle = Bundle()
        bundle.putString("item_id", itemId)
        bundle.putString("item_name", itemName)
        bundle.putString("channel_name", AnalyticsTracker.getChannelName(ctx, channel))
        bundle.putString("item_category", CategoryLookup.getInstance().getChinesePathById(categoryId))
        bundle.putString("item_brand", publisher)
        bundle.putString("content_type", AnalyticsTracker.getContentType(null, type))
        bundle.putString("item_price", "0")
        bundle.putString("view_duration", AnalyticsTracker.formatDuration(viewDuration))
        analytics.logEvent("library_viewer_pause", bundle)
    }

    /**
     * Seeks the current item to the saved progress with the method that matches its type.
     * Afterwards only status mode 4 restarts the countdown, using the saved nextViewCount.
     */
    fun handleStatusChange(status: PipStatus, position: Int, list: ArrayList<MediaShowInfo>) {
        if (hasCurrentMedia()) {
            val type = mediaList!![currentMediaPosition].type
            val seekPosition = status.progress
            if (type != 0) {
                if (type != 1) {
                    if (type == 2) {
                        vrVideoView?.seekTo(seekPosition)
                    }
                } else {
                    playerView?.player?.seekTo(seekPosition)
                }
            } else {
                playerView?.player?.seekTo(seekPosition)
            }
        }
        val mode = status.mode
        if (mode != 3 && mode != 2 && mode == 4) {
            val type = list[position].type
            startPlayback(position, status.nextViewCount, true, type, list)
        }
    }

    fun setupPrevNextListener(
        controlBar: BaseControlBar,
        playerView: View,
        mediaList: ArrayList<MediaShowInfo>,
        optionList: ArrayList<MediaQualityInfo>?
    ) {
        // Click handling is wired only when the control bar has both the next and the previous
        // icon.
        if (controlBar.exoNextPlay != null && controlBar.exoPreviousPlay != null) {
            val exoNextPlay = controlBar.exoNextPlay!!
            val exoPreviousPlay = controlBar.exoPreviousPlay!!
            setPrevAndNextIconClickListener(
                mediaList, controlBar, playerView, exoNextPlay, exoPreviousPlay,
                VideoPlaybackLambda(this, mediaList, optionList, controlBar) as (ArrayList<MediaShowInfo>, Int) -> Unit,
                ContentListActionLambda(this, mediaList, optionList, 0) as (Int, Int, ArrayList<MediaShowInfo>) -> Unit
            )
        }
    }

    fun disableController(type: Int) {
        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    // For type 2 this removes every child of the container, including the VR
                    // subtitle view.
                    vrControlContainer?.removeAllViews()
                }
            } else {
                playerView?.setUseController(false)
            }
        } else {
            playerView?.setUseController(false)
        }
        // MediaSelectLambda receives this flag when it is constructed. Only control bars
        // inflated after this call see the controller as hidden.
        controllersHidden = true
    }

    fun showTimeBar(view: View) {
        // Besides setting systemUiVisibility on the given view, this makes the time bar visible
        // and attaches it to the player view or the VR control bar.
        view.systemUiVisibility = 16
        timeBar?.visibility = View.VISIBLE
        if (!hasCurrentMedia()) {
            return
        }
        if (mediaList!![currentMediaPosition].type != 2) {
            playerView?.setTimeBar(timeBar, mediaList!![currentMediaPosition])
        } else {
            // The VR path needs the time bar to exist in the inflated layout.
            controlVRView?.setTimeBar(timeBar!!)
        }
    }

    fun inflateVrView(position: Int, subtitleList: ArrayList<MediaSubtitleInfo>?, pipClick: (() -> Unit)?) {
        val pipMode = this.pipMode
        // Both layouts are inflated into this view. reloadMediaListAndPlay and switchToMedia clear the existing
        // children before calling this.
        val view: View = if (pipMode) {
            View.inflate(context, R.layout.vr_video_show_pip_view, this)
        } else {
            View.inflate(context, R.layout.vr_video_show_view, this)
        }
        vrVideoView = view.findViewById(R.id.vr_video_view)
        timeBar = view.findViewById(R.id.exo_protraint_progress)
        vrControlContainer = view.findViewById(R.id.fl_vr_control_view)
        // Setup needs both a VR view and a current item. It indexes mediaList with the position
        // argument, while hasCurrentMedia checks currentMediaPosition.
        if (vrVideoView != null && hasCurrentMedia()) {
            vrVideoView!!.setInfoButtonEnabled(false)
            vrVideoView!!.setStereoModeButtonEnabled(false)
            vrVideoView!!.setFullscreenButtonEnabled(false)
            vrVideoView!!.setSaveMediaPlayTimeListener(this)
            val vrView = vrVideoView!!
            val mediaInfo = mediaList!![position]
            vrVideoManager.executor.submit(ViewTask(mediaInfo, vrView, VrLoadCallback))
            controlVRView = CustomVRPlayerControlView(context, vrVideoView!!)
            // Only the first subtitle entry is loaded, and only when its srtUrl is not empty.
            if (subtitleList != null && !subtitleList.isEmpty() && subtitleList.first().srtUrl.length != 0) {
                val url = subtitleList[0].srtUrl
                val subtitleVideoView = vrVideoView
                val subtitleView = VRVideoSubtitleView(context)
                subtitleView.subtitleHelper = SubtitleHelper()
                subtitleView.videoView = subtitleVideoView
                val customSubtitleView = View.inflate(
                    subtitleView.context, R.layout.vr_video_show_subtitle_view, subtitleView
                ).findViewById<SubtitleView>(R.id.subtitle_view)
                subtitleView.subtitleView = customSubtitleView
                val backgroundColor = Color.parseColor("#80000000")
                customSubtitleView.setStyle(CaptionStyleCompat(-1, backgroundColor, 0, 0, 0, null))
                SubtitleHelper.applyStyle(subtitleView.subtitleView)
                SubtitleHelper.applyPosition(subtitleView.subtitleView)
                subtitleView.loadSubtitle(url)
                vrSubView = subtitleView
                // In pip mode the subtitle view is created and linked to the control bar but never
                // added to the layout.
                if (!pipMode) {
                    vrControlContainer?.addView(subtitleView)
                }
                controlVRView!!.setSubtitleUpdateListener(vrSubView!!)
            }
            val bar: BaseControlBar = controlVRView!!
            val list = mediaList!!
            val clickCallBack = MediaSelectLambda(this, list, pipMode, controllersHidden)
            bar.mediaShowInfos = list
            bar.clickCallBack = clickCallBack as (Any, Any) -> Unit?
            vrControlContainer?.addView(controlVRView)
            controlVRView!!.setControlBarListener(l_2(this, position, 14))
            // The returned mode is not used here. The call only sets the previous and next icons.
            updatePrevNextState(mediaList!!, position, controlVRView!!)
            setVideoPipListener(controlVRView!!, pipClick)
            setVideoLoadFinishListener(controlVRView)
            // Makes the VR control bar the one that setRotationUI refreshes.
            controlBar = controlVRView
        }
        // Runs whenever the VR view was found, even when there is no current item.
        if (vrVideoView != null) {
            updateTimeBarVisibility(context, vrVideoView!!)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DebugUtils.writeBugReport(context, "user", "Defect #77530 onAttachedToWindow ")
        // Prepare must come before resume, because prepareMedia starts the standard player that
        // resumeMedia then continues.
        prepareMedia()
        resumeMedia()
        postDelayed(runnable, 800L)
        val ctx = context
        val filter = IntentFilter()
        // These audio actions go to the shared PlaybackNotification receiver, which
        // onDetachedFromWindow unregisters.
        filter.addAction("audio_play")
        filter.addAction("audio_pause")
        filter.addAction("audio_exit")
        filter.addAction("audio_player")
        filter.addAction("audio_pre")
        filter.addAction("audio_next")
        val audioReceiver = PlaybackNotification.playerReceiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverRegistrar.registerAudioPlayerReceiver(ctx, audioReceiver, filter)
        } else {
            ctx.registerReceiver(audioReceiver, filter)
        }
        val playModeListener = mPlayModeListener
        // Each attach adds the play mode listener again and reports the current title and author.
        if (playModeListener != null && mediaList != null) {
            addPlayModeListener(currentMediaPosition, playModeListener)
            val titleAuthorListener = mPlayTitleAuthorListener
            if (titleAuthorListener != null) {
                val title = mediaList!![currentMediaPosition].title
                titleAuthorListener.invoke(title, mediaList!![currentMediaPosition].author)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detach undoes attach and constructor side effects in order. It resets hideProgress,
        // restores orientation, unbinds the session and cancels pending runnables before pausing
        // and releasing.
        PlayerState.hideProgress = false
        if (context is Activity && !pipMode) {
            (context as Activity).requestedOrientation = lastOrientation
        }
        PlayerSession.instance.bind(null)
        removeCallbacks(runnable)
        orientationEventListener?.disable()
        val controller = nextController
        val nextView = controller.view
        // Stops the countdown on whichever view it was last bound to.
        nextView?.removeCallbacks(controller.countdownRunnable)
        pauseMedia()
        // This is the complement of the Util.SDK_INT check in pauseMedia. For types 0 and 1 at 23 or
        // lower, pauseMedia has already released the player.
        if (Util.SDK_INT > 23) {
            val manager = videoManager
            val player = manager.player
            if (player != null) {
                manager.playWhenReady = player.playWhenReady
                manager.windowIndex = manager.player!!.currentWindowIndex
                manager.positionMs = 0L
            }
            manager.releasePlayer()
        }
        releaseMedia()
        // Progress is saved after the pause and release steps, and saveMediaProgress falls back to
        // playTime where no player position is available.
        saveMediaProgress()
        try {
            // Any exception is swallowed, so detaching without a prior attach registration does
            // not fail.
            context.unregisterReceiver(PlaybackNotification.playerReceiver)
        } catch (e: Exception) {
        }
        PlaybackNotification.dismiss(context)
        context.contentResolver.unregisterContentObserver(rotationObserver)
        // The receiver is only registered when the view was built with a media list
        try {
            context.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
        }
        DebugUtils.writeBugReport(context, "user", "Defect #77530 onDetachedFromWindow ")
    }

    override fun onScreenStateChanged(screenState: Int) {
        super.onScreenStateChanged(screenState)
        currentScreenState = screenState
        handleScreenStateChanged()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        currentViewVisibility = visibility
        handleScreenStateChanged()
    }

    /**
     * Adds the standard layout to this view and wires the player view, but only when the layout
     * contains it.
     */
    fun inflatePlayerView(pipClick: (() -> Unit)?) {
        val view = View.inflate(context, R.layout.video_show_view, this)
        playerView = view.findViewById(R.id.player_view)
        timeBar = view.findViewById(R.id.exo_protraint_progress)
        if (playerView != null) {
            playerView!!.setControllerVisibilityListener(this)
            playerView?.setUpdatePlayPauseButtonListener(this)
            // The error message provider gets an empty title when there is no current item.
            val errorTitle: String = if (currentMediaInfo == null) {
                ""
            } else {
                currentMediaInfo!!.title
            }
            val errorView = playerView
            errorView?.setErrorMessageProvider(PlayerErrorMessageProvider(errorView, errorTitle))
            playerView?.requestFocus()
            // The controller hides 5000 ms after it was last shown and also hides on touch.
            playerView?.setControllerShowTimeoutMs(5000)
            playerView?.setControllerHideOnTouch(true)
            val pipMode = this.pipMode
            playerView?.setCustomSubtitleVisiable(!pipMode)
            playerView?.setSaveMediaPlayTimeListener(this)
            val controller: BaseControlBar = playerView!!.controller
            val list = mediaList!!
            val clickCallBack = MediaSelectLambda(this, list, pipMode, controllersHidden)
            controller.mediaShowInfos = list
            controller.clickCallBack = clickCallBack as (Any, Any) -> Unit?
        }
        // The pip and load-finish listeners and controlBar are set only when a current item
        // exists.
        if (playerView != null && hasCurrentMedia()) {
            playerView!!.setControlBarRotationListener(ControlBarRotationHandler(this as Any))
            val controller = playerView!!.controller
            setVideoPipListener(controller, pipClick)
            setVideoLoadFinishListener(playerView?.controller)
            controlBar = playerView?.controller
        }
    }

    fun updateTimeBarVisibility(context: Context, view: View) {
        // Both branches call showTimeBar first so that the time bar is attached to the view.
        // hideProgress then hides it again.
        if (PlayerState.hideProgress) {
            showTimeBar(view)
            timeBar?.visibility = View.GONE
        } else {
            showTimeBar(view)
        }
    }

    /**
     * For types 0 and 1 only the danmaku view is released here. pauseMedia or onDetachedFromWindow
     * releases the player itself.
     */
    fun releaseMedia() {
        if (!hasCurrentMedia()) {
            return
        }
        val type = mediaList!![currentMediaPosition].type
        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    vrVideoView?.pauseRendering()
                    vrVideoView?.shutdown()
                }
            } else {
                playerView?.controller?.danmakuView?.release()
            }
        } else {
            playerView?.controller?.danmakuView?.release()
        }
    }

    fun pauseMedia() {
        if (!hasCurrentMedia()) {
            return
        }
        val type = mediaList!![currentMediaPosition].type
        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    vrVideoView?.pauseVideo()
                }
            } else {
                val view = playerView
                if (view != null) {
                    val danmakuView = view.controller.danmakuView
                    // The danmaku view is paused only once it is prepared.
                    if (danmakuView != null && danmakuView.isPrepared()) {
                        danmakuView.pause()
                    }
                }
                // The player is released here only while Util.SDK_INT is 23 or lower.
                // onDetachedFromWindow releases it only when Util.SDK_INT is above 23, so a detach
                // releases a standard-player item in exactly one of the two places.
                if (Util.SDK_INT <= 23) {
                    val manager = videoManager
                    val player = manager.player
                    if (player != null) {
                        manager.playWhenReady = player.playWhenReady
                        manager.windowIndex = manager.player!!.currentWindowIndex
                        manager.positionMs = 0L
                    }
                    manager.releasePlayer()
                }
            }
        } else {
            val view = playerView
            if (view != null) {
                val danmakuView = view.controller.danmakuView
                if (danmakuView != null && danmakuView.isPrepared()) {
                    danmakuView.pause()
                }
            }
            // Same split on Util.SDK_INT as in the branch above. onDetachedFromWindow handles the other
            // side.
            if (Util.SDK_INT <= 23) {
                val manager = videoManager
                val player = manager.player
                if (player != null) {
                    manager.playWhenReady = player.playWhenReady
                    manager.windowIndex = manager.player!!.currentWindowIndex
                    manager.positionMs = 0L
                }
                manager.releasePlayer()
            }
        }
    }

    /**
     * Only a type 1 item with a player posts the notification. The extras carry the play state,
     * title, cover URL and the prev/next position mode, 1 to 4, which also refreshes the control
     * bar icons.
     */
    fun setAudioBackgroundNotifyView(mediaInfo: MediaShowInfo?, position: Int, mediaList: ArrayList<MediaShowInfo>) {
        val view = playerView
        if (view != null && view.player != null && mediaInfo != null && mediaInfo.type == 1) {
            val playWhenReady = playerView!!.player!!.playWhenReady
            val controller = playerView!!.controller
            val positionMode = updatePrevNextState(mediaList, position, controller)
            val imageUrl = TextHelper.getCoverUrl(mediaInfo.imageUrl, mediaInfo.id)
            val ctx = context
            val title = mediaInfo.title
            val intent = Intent(ctx, ForegroundVideoNotifyService::class.java)
            intent.action = "EXTRA_POP"
            intent.putExtra("isplaying", playWhenReady).putExtra("title", title).putExtra("imageurl", imageUrl)
                .putExtra("positionmode", positionMode)
            // From API 26 (O) the service is started with startForegroundService, and earlier
            // versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ctx.startForegroundService(intent)
            } else {
                ctx.startService(intent)
            }
            // These handlers are set on PlaybackNotification itself. The view that called this
            // most recently receives the play, pause, previous and next actions.
            PlaybackNotification.playAction = VideoShowAction(this, 1)
            PlaybackNotification.pauseAction = VideoShowAction(this, 2)
            PlaybackNotification.previousAction = VideoShowAction(this, 3)
            PlaybackNotification.nextAction = VideoShowAction(this, 4)
        }
    }

    /**
     * Reads the item at currentMediaPosition, so callers set that field before calling. It then
     * loads subtitles and wires the previous/next clicks.
     */
    fun setCurrentMediaTypeAndNextVideo(mode: Int, mediaList: ArrayList<MediaShowInfo>, optionList: ArrayList<MediaQualityInfo>?) {
        playerView?.setCurrentMediaConfig(
            mediaList[currentMediaPosition], optionList, mode, currentMediaPosition, mediaList.size,
            MultiPurposeHolder(this, mediaList, optionList), handleCheckoutButton, mediaConfigCallback
        )
        val view = playerView
        if (view != null && view.controller != null) {
            // Subtitle and quality results go to VideoShowSettingsLambda kind 1. The VR variant
            // uses kind 4.
            loadSubtitles(context, mediaList[currentMediaPosition].id, VideoShowSettingsLambda(this, mediaList, 1) as (ArrayList<MediaSubtitleInfo>, ArrayList<MediaQualityInfo>) -> Unit)
            val controller = playerView!!.controller!!
            setupPrevNextListener(controller, playerView!!, mediaList, optionList)
        }
    }

    fun setHandleCheckoutButtonStatus(listener: ((Boolean) -> Unit)?) {
        handleCheckoutButton = listener
    }

    fun setOrientationChangedListener(listener: OrientationChangedListener) {
        orientationChangedListener = listener
    }

    /**
     * switchToMedia needs playModeListener to be set first. onAttachedToWindow uses all three
     * listeners when they are present.
     */
    fun setPlayerStatusListener(
        playModeListener: (Int) -> Unit,
        playTimeBarListener: ((String, Long, Long) -> Unit)?,
        playTitleAuthorListener: ((String, String) -> Unit)?
    ) {
        mPlayModeListener = playModeListener
        mPlayTimeBarListener = playTimeBarListener
        mPlayTitleAuthorListener = playTitleAuthorListener
    }

    fun setPrevAndNextIconClickListener(
        mediaList: ArrayList<MediaShowInfo>,
        controlBar: BaseControlBar,
        playerView: View,
        exoNextPlay: View,
        exoPreviousPlay: View,
        playVideoTask: (ArrayList<MediaShowInfo>, Int) -> Unit,
        currentMediaTask: (Int, Int, ArrayList<MediaShowInfo>) -> Unit
    ) {
        // The sender receives this view, the control bar, the list, the player view and both
        // callbacks, then becomes the click listener of the two icons.
        val listener = CheckoutSender()
        listener.appConfig = this
        listener.appInfo = controlBar
        listener.rpcClient = mediaList
        listener.heartbeatProvider = playerView
        listener.connection = playVideoTask
        listener.installations = currentMediaTask
        controlBar.setPrevAndNextIconClickListener(listener, exoNextPlay, exoPreviousPlay)
    }

    /**
     * Re-applies the time bar to the active view for the current item type and refreshes the last
     * inflated control bar. It does nothing when there is no current item.
     */
    fun setRotationUI() {
        val list = mediaList
        if (list != null) {
            val size = list.size
            val position = currentMediaPosition
            if (size > position && position >= 0) {
                if (mediaList!![currentMediaPosition].type != 2) {
                    if (playerView != null) {
                        updateTimeBarVisibility(context, playerView!!)
                    }
                } else if (vrVideoView != null) {
                    updateTimeBarVisibility(context, vrVideoView!!)
                }
                controlBar?.refreshViews()
            }
        }
    }

    fun setUpdateProgressListener(listener: ((String, Long) -> Unit)?) {
        updateMediaProgressListener = listener
    }

    fun setVRCurrentMediaTypeAndNextVideo(
        autoPlay: Boolean,
        mode: Int,
        mediaList: ArrayList<MediaShowInfo>,
        optionList: ArrayList<MediaQualityInfo>?
    ) {
        // The config step is skipped without a VR control bar, but the final setupPrevNextListener
        // call still needs both controlVRView and vrVideoView to be non-null.
        val vrControl = controlVRView
        if (vrControl != null) {
            val mediaInfo = mediaList[currentMediaPosition]
            // The index callback reads currentMediaPosition when it runs, not when it is created.
            vrControl.setCurrentMediaConfig(
                autoPlay, mediaInfo, optionList as ArrayList<DanmakuInfo>?, mode, currentMediaPosition, mediaList.size,
                MultiPurposeHolder(this, mediaList, optionList), handleCheckoutButton, { mediaConfigCallback.onIndexChanged(currentMediaPosition) }
            )
        }
        loadSubtitles(context, mediaList[currentMediaPosition].id, VideoShowSettingsLambda(this, mediaList, 4) as (ArrayList<MediaSubtitleInfo>, ArrayList<MediaQualityInfo>) -> Unit)
        setupPrevNextListener(controlVRView!!, vrVideoView!!, mediaList, optionList)
    }

    fun setVideoInflateListener(listener: ((String) -> Unit)?) {
        callBack = listener
    }

    fun setVideoLoadFinishListener(listener: ((Boolean) -> Unit)?) {
        videoLoadFinishListenerCallBack = listener
    }

    fun setVideoPipListener(controlBar: BaseControlBar, pipClick: (() -> Unit)?) {
        // The pip click lambda may be null and is passed on to PipClickListener as given.
        controlBar.setVideoPipListener(PipClickListener(pipClick, 12) as () -> Unit)
    }

    fun resumeMedia() {
        if (!hasCurrentMedia()) {
            return
        }
        // In landscape, systemUiVisibility 16 is set on the active view before playback resumes.
        if (mediaList!![currentMediaPosition].type != 2) {
            if (playerView != null) {
                if (DisplayUtils.isLandscape(context)) {
                    playerView!!.systemUiVisibility = 16
                }
            }
        } else if (vrVideoView != null) {
            if (DisplayUtils.isLandscape(context)) {
                vrVideoView!!.systemUiVisibility = 16
            }
        }
        val type = mediaList!![currentMediaPosition].type
        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    val vrControl = controlVRView ?: return
                    val vrView = vrVideoView
                    // The VR view plays only when its control bar is in mode 3. During a countdown
                    // the mode is 4, so resume keeps it paused.
                    val isPlaying = vrControl.currentMode == 3
                    vrView?.resumeRendering()
                    if (isPlaying) {
                        vrView?.playVideo()
                    } else {
                        vrView?.pauseVideo()
                    }
                }
            } else {
                val view = playerView
                if (view != null) {
                    val controller = view.controller
                    val mediaInfo = mediaList!![currentMediaPosition]
                    // Types 0 and 1 hand the controller, item, subtitles and error callback to
                    // videoManager.
                    videoManager.onStartBelowApi24(
                        controller, mediaInfo, sutitleInfoList, context, playerView!!,
                        videoShowFullPageView?.mediaError as ((Boolean) -> Unit)?
                    )
                }
            }
        } else {
            val view = playerView
            if (view != null) {
                val controller = view.controller
                val mediaInfo = mediaList!![currentMediaPosition]
                videoManager.onStartBelowApi24(
                    controller, mediaInfo, sutitleInfoList, context, playerView!!,
                    videoShowFullPageView?.mediaError as ((Boolean) -> Unit)?
                )
            }
        }
    }

    fun prepareMedia() {
        if (!hasCurrentMedia()) {
            return
        }
        // Type 2 needs no preparation here. The VR view loads through its executor task instead.
        val type = mediaList!![currentMediaPosition].type
        if (type != 0) {
            if (type == 1 && playerView != null) {
                val mediaInfo = mediaList!![currentMediaPosition]
                videoManager.onStartApi24Plus(
                    mediaInfo, sutitleInfoList, context, playerView!!, videoShowFullPageView?.mediaError as ((Boolean) -> Unit)?
                )
            }
        } else if (playerView != null) {
            val mediaInfo = mediaList!![currentMediaPosition]
            videoManager.onStartApi24Plus(
                mediaInfo, sutitleInfoList, context, playerView!!, videoShowFullPageView?.mediaError as ((Boolean) -> Unit)?
            )
        }
    }

    fun pause() {
        if (!hasCurrentMedia()) {
            return
        }
        val type = mediaList!![currentMediaPosition].type
        if (type != 0 && type != 1) {
            if (type == 2) {
                // In pip mode the VR view is paused directly. Otherwise the pause goes through its
                // control bar.
                if (pipMode) {
                    vrVideoView?.pauseVideo()
                } else {
                    controlVRView?.pausePlayback()
                }
            }
        } else {
            playerView?.player?.playWhenReady = false
            playerView?.player?.playbackState
        }
    }

    fun play() {
        if (!hasCurrentMedia()) {
            return
        }
        val type = mediaList!![currentMediaPosition].type
        // Standard items set playWhenReady and then refresh the play/pause buttons when the
        // controller has a player.
        if (type != 0 && type != 1) {
            if (type == 2) {
                vrVideoView?.playVideo()
            }
        } else {
            val view = playerView
            if (view != null && view.player != null) {
                playerView!!.player!!.playWhenReady = true
                playerView!!.player!!.playbackState
            }
            val view1 = playerView
            if (view1 != null && view1.controller != null) {
                if (playerView!!.controller.player != null) {
                    playerView!!.controller.updatePlayPauseButtons()
                }
            }
        }
    }

    /**
     * The guard checks currentMediaPosition, but the type is read at the position argument. Each
     * call adds another listener to the player and does not remove earlier ones.
     */
    fun addPlayModeListener(position: Int, playModeListener: (Int) -> Unit) {
        if (!hasCurrentMedia()) {
            return
        }
        val type = mediaList!![position].type
        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    setVrEventListener(position, mediaList!!, playModeListener)
                }
            } else {
                val listener = PlayerEndListener(this, mediaList!!, position, playModeListener)
                playerView?.player?.addListener(listener)
            }
        } else {
            val listener = PlayerEndListener(this, mediaList!!, position, playModeListener)
            playerView?.player?.addListener(listener)
        }
    }

    fun setVideoLoadFinishListener(bar: BaseControlBar?) {
        // This BaseControlBar overload installs the load-finish callback, VideoShowCallback2 kind
        // 2, on the given bar. A null bar is ignored.
        bar?.setLoadVideoFinishListener(VideoShowCallback2(this, 2) as (Any) -> Unit?)
    }
}
