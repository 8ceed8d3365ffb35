/*
 * Provides the on-screen controls for a VrVideoView: it inflates one of two layouts depending on
 * FontCacheHelper.enabled, looks up the buttons, time bar and danmaku view, and wires click, seek
 * and VR event listeners back to itself. Playback goes through startPlayback and pausePlayback,
 * which move the shared currentMode between 3 (playing) and 2 (paused), show the bar and schedule
 * its hiding. setCurrentMediaConfig stores the current media, list position and callbacks, and
 * refreshViews rebuilds the whole layout from that stored state. For trial media
 * (shouldShowPurchaseAfterPlayed), positions and durations are shifted by tryFrom, and the video
 * pauses once the trial-end checks pass.
 */
package com.example.pubushow

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.l_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.TimeBar
import com.google.android.exoplayer2.util.Util
import com.google.vr.sdk.widgets.video.VrVideoView
import com.caldenor.prisaria.ClickHandler
import display.DisplayUtils
import app.fontcache.FontCacheHelper
import master.flame.danmaku.ui.widget.DanmakuView
import app.player.DanmakuCallback
import app.player.DanmakuInfo
import app.player.IndexListener
import app.player.MediaShowInfo
import app.player.VRVideoEventHandler
import app.player.VideoCallback
import app.player.ControlClickListener
import app.player.VrSeekBarListener
import subtitle.SubtitleUpdateListener
import app.util3.AppUtils
import app.work.AppConfig
import java.util.ArrayList
import java.util.Formatter
import java.util.Locale

/**
 * The overridden view properties are filled by inflateControlBar and stay null until a layout has
 * been inflated.
 */
class CustomVRPlayerControlView : BaseControlBar {
    private val lifecycleHelper = l_2(13)
    /**
     * These are the status codes held in currentVRVideoStatus. setScrollTimeBarDuration updates
     * the bar only for SUCCESS or END, and startPlayback seeks again before playing when the
     * status is END.
     */
    var VRVIDEO_STATUS_UNKNOWN = 0
    var VRVIDEO_STATUS_SUCCESS = 1
    var VRVIDEO_STATUS_FAIL = 2
    var VRVIDEO_STATUS_END = 3
    var mediaInfo: MediaShowInfo? = null
    override var danmakuView: DanmakuView? = null
        private set
    private var ivBack: ImageView? = null
    private var ivSoundSwitch: ImageView? = null
    var exoPosition: TextView? = null
    var exoDuration: TextView? = null
    private var ivBarragemessageSwitch: ImageView? = null
    private var ivFullScreenSwitch: ImageView? = null
    var vrVideoView: VrVideoView? = null
        private set
    var triggerFullScreen: (() -> Unit)? = null
    var triggerPlayingNextVideo: IndexListener? = null
    private var rvNextVideos: RecyclerView? = null
    private var rlUnconnect: RelativeLayout? = null
    private var clNext: ConstraintLayout? = null
    override var clAllControlBar: ConstraintLayout? = null
        private set
    override var rlVideoCheckout: RelativeLayout? = null
        private set
    override var rlBtnGroup: RelativeLayout? = null
        private set
    /**
     * setIsMuted keeps this flag in step with the sound icon and the volume, and inflateControlBar
     * reads it to pick the icon after a re-inflate.
     */
    var muted = false
    var handleCheckoutButton: ((Boolean) -> Unit)? = null
    override var tvVideoTitle: TextView? = null
        private set
    private var timeBarView: View? = null
    var mClickPIP: (() -> Unit)? = null
    override var exoPreviousPlay: ImageView? = null
    override var exoMore: View? = null
    override var exoPip: View? = null
    var exoPrevious: ImageView? = null
    var exoNext: ImageView? = null
    override var exoNextPlay: ImageView? = null
    override var exoSleepTimer: ImageView? = null
    override var tvSleepTime: TextView? = null
    override var pwProgressbarNext: ProgressWheel? = null
        private set
    override var playButton: ImageView? = null
    override var pauseButton: ImageView? = null
    override var loadingView: RelativeLayout? = null
        private set
    /**
     * Set together with mediaListSize by setCurrentMediaConfig from its currentNumber argument.
     */
    var mediaListPosition = 0
    var mediaListSize = 0
    var isSeeking = false
    var playedNextMedia = false
    var currentMediaType: Int = 0
    var useController: Boolean = true
    var needToCatchFirstFrame: Boolean = false
    /**
     * 3 means playing and 2 means paused, as set by startPlayback and pausePlayback. isPaused,
     * inflateControlBar and refreshViews read it.
     */
    override var currentMode: Int = 3

    /**
     * The current status
     */
    var currentVRVideoStatus: Int = VRVIDEO_STATUS_UNKNOWN

    var formatBuilder: StringBuilder = StringBuilder()
    /**
     * The formatter writes into formatBuilder, and both are handed to Util.getStringForTime so the
     * duration text reuses one buffer.
     */
    var formatter: Formatter = Formatter(formatBuilder, Locale.getDefault())

    // Reset whenever the danmaku view is set up again
    var inVoke: Boolean = false

    private var controlBarListener: VideoCallback? = null

    /**
     * A subtitle listener
     */
    private var subtitleUpdateListener: SubtitleUpdateListener? = null
    /**
     * Alias for subtitleUpdateListener, so reads and writes hit the same field as
     * setSubtitleUpdateListener.
     */
    var mlistener: SubtitleUpdateListener?
        get() {
            return subtitleUpdateListener
        }
        set(value) {
            subtitleUpdateListener = value
        }

    /**
     * A handler to hide the control view
     */
    val hideControlBarAfter3sRunnable = Runnable {
        setControlBarVisible(false)
    }

    /**
     * This constructor and the attribute ones inflate nothing, so the views stay null until
     * inflateControlBar or refreshViews runs.
     */
    constructor(context: Context) : super(context)

    /**
     * The video view is stored before inflating because inflateControlBar applies the controller
     * mode, the sound icon and the event listener only when vrVideoView is non-null.
     */
    constructor(context: Context, vrVideoView: VrVideoView) : super(context) {
        this.vrVideoView = vrVideoView
        inflateControlBar()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    companion object {
        // Has the same value as VRVIDEO_STATUS_UNKNOWN, the starting value of
        // currentVRVideoStatus.
        const val VRVIDEO_STATUS_INIT = 0

        // Flips muted, applies it through setIsMuted, then shows a dialog with the new sound-on
        // state. For example, muted false becomes true, the volume drops to 0f and the dialog
        // receives false.
        fun toggleSound(controlView: CustomVRPlayerControlView) {
            controlView.muted = !controlView.muted
            controlView.setIsMuted(controlView.muted)

            val context = controlView.context
            AppUtils.showAudioToggleDialog(context, !controlView.muted)
        }
    }

    /**
     * The click is kept in mClickPIP so refreshViews can attach it again after the layout is
     * rebuilt.
     */
    override fun setVideoPipListener(click: () -> Unit) {
        mClickPIP = click
        super.setVideoPipListener(click)
    }

    /**
     * Looks the danmaku view up again, clears inVoke and passes the view with a DanmakuCallback to
     * lifecycleHelper. Visibility is set from the trial flag only when mediaInfo is present.
     */
    fun initDanmaku() {
        danmakuView = findViewById(R.id.danmaku_view)
        inVoke = false
        val callback = DanmakuCallback(this, 0)
        lifecycleHelper.q(danmakuView, callback)
        val mediaInfo = this.mediaInfo ?: return
        setDanmakuVisible(mediaInfo.shouldShowPurchaseAfterPlayed)
    }

    /**
     * Rebuilds the layout and then restores state in this order: duration, controller mode, trial
     * pause, next-video list, danmaku, PIP click, mode switch and barrage switch visibility. When
     * the trial has ended it returns right after pausing, so every later step is skipped.
     */
    override fun refreshViews() {
        // Removing all children first stops inflateControlBar from adding a second copy of the
        // layout.
        this.removeAllViews()
        this.inflateControlBar()
        setFullScreenIcon(ivFullScreenSwitch!!)
        val videoView = vrVideoView
        if (videoView !== null && exoDuration != null) {
            val vrVideoStatus: Int = this.currentVRVideoStatus
            val mediaInfo: MediaShowInfo? = this.mediaInfo
            val currentPosition: Long = videoView.currentPosition
            val duration: Long = videoView.duration
            val timeBar: TimeBar? = this.timeBarView as? TimeBar
            setScrollTimeBarDuration(
                vrVideoStatus, mediaInfo, currentPosition, duration,
                timeBar, exoDuration!!
            )
        }
        // Any mode other than 2 is restored as 3, so a refresh keeps a paused bar paused and
        // treats every other state as playing.
        this.setControllerMode(if (this.currentMode != 2) 3 else 2)
        if (videoView != null) {
            val mediaInfo = this.mediaInfo
            if (mediaInfo != null && isTrialEnded(mediaInfo, videoView.currentPosition)) {
                pauseIfTrialEnded(this.handleCheckoutButton)
                return
            }
        }
        // Media type 1 never gets the next-video view or list here.
        if (this.currentMediaType != 1 && nextPlayingVideo) {
            this.setNextPlayingVideoView()
            setupNextList()
        }
        danmakuView = l_2.t(danmakuView)
        // Danmaku is rebuilt only when no view is left, the full layout is in use and the media is
        // not a trial.
        if ((danmakuView == null) && FontCacheHelper.enabled) {
            if (this.mediaInfo != null && !this.mediaInfo!!.shouldShowPurchaseAfterPlayed) {
                initDanmaku()
                setBarrageSwitch(
                    showDanmakuView,
                    danmakuView,
                    ivBarragemessageSwitch
                )
            }
        }
        val clickPIP: (() -> Unit)? = this.mClickPIP
        if (clickPIP != null) {
            this.setVideoPipListener(clickPIP)
        }
        // The bar is shown or hidden here only when updateControlMode reports a switch. Otherwise
        // its visibility is left as it was.
        val hadSwitchMode: Boolean = this.updateControlMode()
        val callback: VideoCallback? = this.controlBarListener
        if (callback != null) {
            callback.execute()
        }
        if (hadSwitchMode) {
            if (this.showControllBar) {
                // Together with postHideControlBar, the bar hides again 3000 ms after a refresh.
                setControlBarVisible(true)
                postHideControlBar()
            } else {
                setControlBarVisible(false)
            }
        }
        if (AppConfig.isBarrageDisabled() && ivBarragemessageSwitch != null) {
            ivBarragemessageSwitch!!.setVisibility(View.GONE)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        danmakuView = l_2.t(danmakuView)
    }

    /**
     * Once the trial has ended, touches go straight to the parent handler without showing the
     * controls. In mode 3 a touch shows the bar and restarts the 3000 ms hide. In mode 2 it shows
     * the extra controls and uses scheduleHideControlBar instead.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if ((this.mediaInfo != null) && (vrVideoView != null) &&
            isTrialEnded(this.mediaInfo!!, vrVideoView!!.currentPosition)) {
            return super.onTouchEvent(event)
        }
        if (this.currentControllerBarMode == 3) {
            setControlBarVisible(true)
            postHideControlBar()
        }
        if (this.currentControllerBarMode == 2) {
            showExtraControls()
            this.scheduleHideControlBar()
        }
        return super.onTouchEvent(event)
    }

    fun setControlBarListener(listener: VideoCallback) {
        controlBarListener = listener
    }

    fun startPlayback() {
        // A prepared danmaku view is resumed; an unprepared one is started.
        if (danmakuView != null) {
            if (danmakuView!!.isPrepared()) {
                danmakuView!!.resume()
            } else {
                danmakuView!!.start()
            }
        }

        // After the video has ended, the current position is sought again before playing. For
        // trial media the target is tryFrom plus that position, e.g. tryFrom 10000 and position
        // 5000 give 15000.
        if (currentVRVideoStatus == VRVIDEO_STATUS_END && vrVideoView != null) {
            val mediaShowInfo = mediaInfo!!
            val videoView = vrVideoView!!
            val mediaShowInfo2 = mediaInfo!!
            val duration: Long = videoView.currentPosition

            if (mediaShowInfo.shouldShowPurchaseAfterPlayed) {
                videoView.seekTo(mediaShowInfo2.tryFrom + duration)
            } else {
                videoView.seekTo(duration)
            }
        }

        vrVideoView?.playVideo()
        // Mode 3 goes to the controls and into currentMode, then the bar is shown and set to hide
        // after 3000 ms.
        setControllerMode(3)

        currentMode = 3
        setControlBarVisible(true)
        postHideControlBar()
    }

    /** After a seek while paused (VrSeekBarListener): the paused state is applied again. */
    fun refreshPlayback() = pausePlayback()

    /** Before playback starts on the wifi confirmation (DanmakuCallback): the next-video countdown stops. */
    fun resetPlaybackState() = resetVideoProgress()

    /**
     * Pauses danmaku and video, switches to mode 2 and shows the bar. scheduleHideControlBar is
     * posted 100 ms later rather than called at once.
     */
    fun pausePlayback() {
        if (danmakuView != null) {
            danmakuView!!.pause()
        }

        if (vrVideoView != null) {
            vrVideoView!!.pauseVideo()
        }

        setControllerMode(2)
        currentMode = 2
        setControlBarVisible(true)
        postDelayed({
            scheduleHideControlBar()
        }, 100L)
    }

    /**
     * Adds the full layout when FontCacheHelper.enabled and the plain one otherwise, then looks up
     * every view. Views absent from the chosen layout stay null, and timeBarView is looked up only
     * for the full layout.
     */
    fun inflateControlBar() {
        if (FontCacheHelper.enabled) {
            View.inflate(getContext(), R.layout.exo_custom_bar_full, this)
        } else {
            View.inflate(getContext(), R.layout.exo_custom_bar, this)
        }
        danmakuView = findViewById(R.id.danmaku_view)
        exoPrevious = findViewById(R.id.exo_previous_play)
        pwProgressbarNext = findViewById(R.id.pw_progressbar_next)
        exoNext = findViewById(R.id.exo_next)
        playButton = findViewById(R.id.exo_play)
        pauseButton = findViewById(R.id.exo_pause)
        exoMore = findViewById(R.id.exo_more)
        exoPip = findViewById(R.id.exo_pip)
        exoSleepTimer = findViewById(R.id.exo_sleep_timer)
        tvSleepTime = findViewById(R.id.tv_sleep_time)
        ivBack = findViewById(R.id.iv_back)
        ivSoundSwitch = findViewById(R.id.iv_sound_switch)
        exoPosition = findViewById(R.id.exo_position)
        exoDuration = findViewById(R.id.exo_duration)
        ivBarragemessageSwitch = findViewById(R.id.iv_barragemessage_switch)
        ivFullScreenSwitch = findViewById(R.id.iv_full_screen_switch)
        loadingView = findViewById(R.id.loadingProgressBar)
        rvNextVideos = findViewById(R.id.rv_next_videos)
        rlUnconnect = findViewById(R.id.rl_unconnect)
        clAllControlBar = findViewById(R.id.cl_all_control_bar)
        tvVideoTitle = findViewById(R.id.tv_video_title)
        rlVideoCheckout = findViewById(R.id.rl_video_checkout)
        val tvVideoBuyText: TextView? = findViewById(R.id.tv_video_buy_text)
        val tvVideoPrice: TextView? = findViewById(R.id.tv_video_price)
        val tvVideoCheckout: TextView? = findViewById(R.id.tv_video_checkout)
        rlBtnGroup = findViewById(R.id.rl_btn_group)
        if (FontCacheHelper.enabled) {
            timeBarView = findViewById(R.id.exo_progress)
        }
        exoPreviousPlay = findViewById(R.id.exo_previous_play)
        exoNextPlay = findViewById(R.id.exo_next_play)
        clNext = findViewById(R.id.cl_next)
        val ivClose: ImageView? = findViewById(R.id.iv_close)
        // ivClose, rlUnconnect, ivFullScreenSwitch and danmakuView are dereferenced with !!, so
        // both layouts need these ids.
        setCloseUnConnectViewListener(ivClose!!, rlUnconnect!!)
        setFullScreenIcon(ivFullScreenSwitch!!)
        rvNextVideos = findViewById(R.id.rv_next_videos)
        // The horizontal manager is also stored in horizontalLayoutManager.
        if (FontCacheHelper.enabled && rvNextVideos != null) {
            val lm = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            horizontalLayoutManager = lm
            rvNextVideos?.setLayoutManager(lm)
        }
        setBaseToolIconClick(
            danmakuView!!, ivBack, ivFullScreenSwitch,
            ivBarragemessageSwitch, triggerFullScreen
        )
        // The controller mode and the sound icon are applied only when a video view is attached,
        // and the icon follows muted.
        if (vrVideoView != null) {
            setControllerMode(this.currentMode)
            if (ivSoundSwitch != null) {
                ivSoundSwitch!!.setImageResource(
                    if (muted) R.drawable.ic_player_sound_off_white
                    else R.drawable.ic_player_sound_on_white
                )
            }
        }
        // ControlClickListener gets this view plus 0 for play, 1 for pause and 2 for the sound
        // switch.
        if (playButton != null) {
            playButton!!.setOnClickListener(ControlClickListener(this, 0))
        }
        if (pauseButton != null) {
            pauseButton!!.setOnClickListener(ControlClickListener(this, 1))
        }
        if (ivSoundSwitch != null) {
            ivSoundSwitch!!.setOnClickListener(ControlClickListener(this, 2))
        }
        if (exoNext != null) {
            exoNext!!.setOnClickListener(ClickHandler(2))
        }
        // The next-video wheel gets a bar width of 4 dp converted to pixels and a starting
        // progress of 30.
        if (pwProgressbarNext != null) {
            val progressbar = pwProgressbarNext
            progressbar!!.setBarWidth(DisplayUtils.dpToPx(context, 4f).toInt())
            val progress = pwProgressbarNext
            progress!!.setProgress(30)
        }
        // Routes VR state callbacks through the shared eventListner handler.
        if( vrVideoView != null) {
            vrVideoView!!.setEventListener(eventListner)
        }
        // A seek listener is only attached when the view really is a TimeBar from the full layout.
        // A time bar given through setTimeBar already received its listener there.
        if(FontCacheHelper.enabled && timeBarView != null && timeBarView is TimeBar) {
            val view: TimeBar = (timeBarView) as TimeBar
            view.addListener(VrSeekBarListener(this))
        }
    }

    /**
     * Falls back to 0 when no video view is attached.
     */
    override val currentVideoPosition: Long
        get() = if (vrVideoView != null) {
            vrVideoView?.currentPosition!!
        } else {
            0L
        }
    override val exoNextIcon: ImageView?
        get() = exoNext

    override val barragemessageSwitch: ImageView?
        get() = ivBarragemessageSwitch
    override val nextView: ConstraintLayout?
        get() = clNext
    override val nextListView: RecyclerView?
        get() = rvNextVideos
    override val unConnectView: RelativeLayout?
        get() = rlUnconnect

    override val rlTryToBuy: RelativeLayout?
        get() = rlVideoCheckout
    /**
     * Null when timeBarView is not a TimeBar, as in the plain layout unless setTimeBar supplied
     * one.
     */
    override val timeBar: TimeBar?
        get() {
            return if (timeBarView != null && timeBarView is TimeBar) {
                timeBarView as TimeBar
            } else {
                null
            }
        }
    fun setWifiPlayVideo(wifiPlay: Boolean) {}
    /**
     * Paused means mode 2, the value pausePlayback stores.
     */
    override fun isPaused(): Boolean {
        return currentMode == 2
    }

    /**
     * Stores the media, list position, callbacks and danmaku list, then updates the title, the
     * more button, the sleep timer icon and danmaku. Unless notNextPlayingVideo is true, it then
     * seeks the video to its current position, offset by tryFrom for trial media.
     */
    fun setCurrentMediaConfig(
        notNextPlayingVideo: Boolean,
        mediaShowInfo: MediaShowInfo,
        danmakuInfos: ArrayList<DanmakuInfo>?,
        mediaType: Int,
        currentNumber: Int,
        mediaListSize: Int,
        nextVideoListener: IndexListener,
        handleCheckoutButton: ((Boolean) -> Unit)?,
        triggerFullScreen: (() -> Unit)?
    ) {
        this.currentMediaType = mediaType
        this.mediaInfo = mediaShowInfo
        this.mediaListSize = mediaListSize
        this.mediaListPosition = currentNumber
        this.triggerFullScreen = triggerFullScreen
        setTriggerPlayingNextVideoListner(nextVideoListener)
        setVideoTitle(mediaShowInfo.title)
        this.danmakuInfos = danmakuInfos
        setMoreClick(mediaInfo!!.id)
        updateSleepTimerIcon()
        setHandleCheckoutButtonStatus(handleCheckoutButton)

        // The danmaku view is set up only for non-trial media in the full layout.
        if (FontCacheHelper.enabled && mediaInfo != null && !mediaInfo!!.shouldShowPurchaseAfterPlayed) {
            initDanmaku()
        }

        setDanmakuVisible(mediaShowInfo.shouldShowPurchaseAfterPlayed)

        if (notNextPlayingVideo) {
            return
        }
        val videoView = vrVideoView
        if (videoView != null) {
            val duration = videoView.currentPosition
            videoView.seekTo(
                if (mediaShowInfo.shouldShowPurchaseAfterPlayed) mediaShowInfo.tryFrom + duration
                else duration
            )
        }
    }

    /**
     * Does nothing without media info, or unless the status is SUCCESS or END. Trial media use a
     * window from tryFrom to tryTo: tryFrom 30000, tryTo 90000 and position 45000 show 15000 of
     * 60000, with the duration text 1:00.
     */
    fun setScrollTimeBarDuration(
        status: Int,
        info: MediaShowInfo?,
        currentPosition: Long,
        videoDuration: Long,
        timeBar: TimeBar?,
        exoDuration: TextView
    ) {
        if (info == null) {
            return
        }
        if (status == VRVIDEO_STATUS_SUCCESS || status == VRVIDEO_STATUS_END) {
            val tryto = info.tryTo
            val tryFrom = info.tryFrom
            val isTrial = info.shouldShowPurchaseAfterPlayed
            timeBar?.setDuration(if (isTrial) tryto - tryFrom else videoDuration)
            timeBar?.setPosition(if (isTrial) currentPosition - tryFrom else currentPosition)
            exoDuration.text = Util.getStringForTime(
                formatBuilder,
                formatter,
                if (isTrial) tryto - tryFrom else videoDuration
            )
        }
    }

    fun setSubtitleUpdateListener(listener: SubtitleUpdateListener) {
        subtitleUpdateListener = listener
    }

    /**
     * Sets the video title
     */
    fun setVideoTitle(title: String) {
        setVideoTitle(title, tvVideoTitle)
    }

    fun setHandleCheckoutButtonStatus(handleCheckoutButton: ((Boolean) -> Unit)?) {
        this.handleCheckoutButton = handleCheckoutButton
    }

    /**
     * Set the listener
     */
    fun setTriggerPlayingNextVideoListner(triggerPlayingNextVideo: IndexListener) {
        this.triggerPlayingNextVideo = triggerPlayingNextVideo
    }

    /**
     * A VrSeekBarListener is attached only when the view is a TimeBar, and each call adds a new
     * one.
     */
    fun setTimeBar(view: View?) {
        this.timeBarView = view
        if(timeBarView != null && timeBarView is TimeBar) {
            val view: TimeBar = (timeBarView) as TimeBar
            view.addListener(VrSeekBarListener(this))
        }
    }

    /**
     * Returns without action when there is no video view or when handleTrialEnded returns false.
     * Otherwise it cancels the pending hide, so the controls stay up, and pauses the video.
     */
    fun pauseIfTrialEnded(handleCheckoutButton: ((Boolean) -> Unit)?) {
        val videoView: VrVideoView = this.vrVideoView ?: return
        var currentPos: Long = videoView.currentPosition

        val inView: Boolean = handleTrialEnded(mediaInfo!!, currentPos, handleCheckoutButton as ((Any) -> Unit)?)
        if (!inView) {
            return
        }

        removeCallbacks(hideControlBarAfter3sRunnable)
        videoView.pauseVideo()
    }

    ////// For vr state callback
    val eventListner = VRVideoEventHandler(this)

    /**
     * Removing before posting keeps a single pending hide, so each call restarts the 3000 ms
     * countdown.
     */
    fun postHideControlBar() {
        removeCallbacks(hideControlBarAfter3sRunnable)
        postDelayed(hideControlBarAfter3sRunnable, 3000)
    }

    /**
     * Muted gives volume 0f and the off icon; unmuted gives 1f and the on icon.
     */
    private fun setIsMuted(muted: Boolean) {
        this.muted = muted

        ivSoundSwitch?.setImageResource(if (muted) R.drawable.ic_player_sound_off_white else R.drawable.ic_player_sound_on_white)
        vrVideoView?.setVolume(if (muted) 0f else 1f)
    }
}
