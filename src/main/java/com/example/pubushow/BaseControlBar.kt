/*
 * Abstract player overlay that switches between loading, play, pause, next-video, disconnected and
 * trial-ended states, and wires the shared buttons that subclasses supply as abstract views.
 * setControllerMode is the hub: updateControlMode, the connectivity receiver, handleTrialEnded and
 * the next-video flow all go through it, and it hides every state view before showing the one for
 * the chosen mode. The receiver is registered in onAttachedToWindow and unregistered in
 * onDetachedFromWindow, which also dismisses any dialog held in alert. Two runnables posted on
 * this view share its message queue: one hides the bar three seconds after scheduleHideControlBar,
 * the other counts videoProgressCount up to 100 and then hands currentMediaPosition to
 * triggerPlayingVideo.
 */
package com.example.pubushow

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.adapter2.MediaAdapter
import app.support.AnalyticsTracker
import androidx.appcompat.app.l_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.ActionCallback
import com.caldenor.prisaria.ClickActionListener
import com.caldenor.prisaria.ClickDispatcher
import com.caldenor.epubreader.epubReaderMVP.ToolbarTouchListener
import com.caldenor.view.CommonDialogBuilder
import epub.tts.ReceiverRegistrar
import danmaku.PlayerEvent
import app.bookcase.model.DeviceUtils
import app.download.BookDownloader
import app.fontcache.FontCacheHelper
import com.google.android.exoplayer2.ui.TimeBar
import kotlin.jvm.internal.Ref
import master.flame.danmaku.ui.widget.DanmakuView
import app.player.DanmakuInfo
import app.player.IndexListener
import app.player.MediaShowInfo
import app.player.NetworkDialogClickListener
import player.PlayerClickListener
import player.ItemClickListener
import app.player.SeekClickListener
import display.DisplayUtils
import app.analytics.SleepTimerController
import app.analytics.SleepTimerOption
import app.subtitle.BottomSheetInfo
import app.subtitle.PlaybackSpeedSheet
import app.sync.AppUtils

abstract class BaseControlBar : FrameLayout {
    /**
     * Holds the mobile-data dialog from showMobileDataDialog so onDetachedFromWindow can dismiss
     * it and clear the reference.
     */
    open var alert: AlertDialog? = null
    /**
     * Together with clickCallBack this must be non-null before setupNextList will build an adapter
     * for nextListView.
     */
    open var mediaShowInfos: ArrayList<MediaShowInfo>? = null
    open var clickCallBack: ((Any, Any) -> Unit?)? = null
    var subtitleInfoList: ArrayList<BottomSheetInfo>? = null
    var subtitleCallBack: ((index: Any, info: Any) -> Unit?)? = null
    var qualityInfoList: ArrayList<BottomSheetInfo>? = null
    var qualityCallBack: ((index: Any, info: Any) -> Unit?)? = null
    var cardBoardCallBack: (() -> Unit?)? = null
    var horizontalLayoutManager: LinearLayoutManager? = null

    /**
     * Countdown value for the auto-advance to the next video, kept in the range defaultValue to
     * 100 by videoCountRunnable and mirrored into pwProgressbarNext.
     */
    var videoProgressCount: Int = defaultValue
    var videoLoadSuccess: Boolean = false
    var triggerPlayingVideo: IndexListener? = null
    /**
     * Gate for videoCountRunnable: while false the runnable returns at once without reposting,
     * which is what stops the countdown loop.
     */
    @JvmField var nextPlayingVideo: Boolean = false
    /**
     * Mirrors the last setControlBarVisible call: true after showing the bar, false after hiding
     * it.
     */
    var showControllBar: Boolean = false
    var firstClickedPlayButton: Boolean = false
    var danmakuInfos: ArrayList<DanmakuInfo>? = null
    /**
     * Index of the video queued by playNextVideo; it is scrolled to in the horizontal list and
     * passed to triggerPlayingVideo when the countdown reaches 100.
     */
    var currentMediaPosition = defaultValue
    var showDanmakuView = true
    private val danmakuRenderer = l_2(13)
    val selectedSpeed = MutableLiveData<String>()
    var mloadVideoFinishListener: ((controlBar: Any) -> Unit?)? = null
    val delayedUpdater = ActionCallback(this, 6)
    /**
     * Last mode passed to setControllerMode; it starts at 1, the loading mode, and is written
     * after the views change, so mListener sees the new mode while this field still holds the old
     * one.
     */
    var currentControllerBarMode: Int = 1
    var mListener: ((mode: Any) -> Unit?)? = null
    val moreManager = PlaybackSpeedSheet()
    /**
     * Mode that updateControlMode applies once the network is up and the video has loaded.
     */
    abstract val currentMode: Int

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    )

    /**
     * Reacts only to a connectivity change that leaves the device without a connection: it
     * switches to mode 5 and hides the extra buttons. A regained connection is not handled here.
     */
    internal var broadcastCenter: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent,
        ) {
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION && !BookDownloader.getInstance().isNetworkConnected(context)) {
                setControllerMode(5)
                hideExtraControls()
            }
        }
    }

    abstract fun isPaused(): Boolean

    /**
     * Defined purely as the inverse of the subclass's isPaused.
     */
    fun isVideoPlaying(): Boolean = !isPaused()

    /**
     * Chooses the mode by priority: no network gives mode 5, a connected but unloaded video gives
     * mode 1, otherwise currentMode. Only the last case returns true.
     */
    fun updateControlMode(): Boolean {
        if (!BookDownloader.getInstance().isNetworkConnected(context)) {
            setControllerMode(5)
            return false
        } else if (!videoLoadSuccess) {
            setControllerMode(1)
            return false
        } else {
            setControllerMode(currentMode)
        }

        return true
    }

    fun resetVideoProgress() {
        // Stops any pending countdown tick first so the loop cannot raise the count again after
        // the reset. nextPlayingVideo is left unchanged.
        removeCallbacks(videoCountRunnable)
        videoProgressCount = defaultValue
        pwProgressbarNext?.progress = videoProgressCount
    }

    /**
     * Synchronized on this control bar. The view is cleared, then entries are added in list order.
     * An empty list leaves the view cleared.
     */
    @Synchronized
    fun loadDanmakus(
        danmakuInfos: ArrayList<DanmakuInfo>,
        danmakuView: DanmakuView,
        danmakuContext: PlayerEvent,
    ) {
        danmakuView.removeAllDanmakus(true)

        for (danmakuInfo in danmakuInfos) {
            danmakuRenderer.m(
                context,
                danmakuInfo.content,
                danmakuInfo.videoTime,
                danmakuContext,
                danmakuView
            )
        }
        danmakuRenderer.b = 1
    }

    fun scheduleHideControlBar() {
        // Removing before posting makes repeated calls restart the three-second window rather than
        // stacking several hide callbacks.
        removeCallbacks(hideControlBarRunnable)
        postDelayed(hideControlBarRunnable, 3_000)
    }

    fun handleTrialEnded(
        mediaShowInfo: MediaShowInfo,
        position: Long,
        updateUi: ((rl_video_checkout: Any) -> Unit)?,
    ): Boolean {
        // Returns false with no UI change unless the trial limit is reached; see isTrialEnded for
        // the comparison.
        if (!isTrialEnded(mediaShowInfo, position)) {
            return false
        }

        setControllerMode(6)
        hideExtraControls()
        // barragemessageSwitch must be non-null here, because setBarrageSwitch force-unwraps the
        // icon argument.
        setBarrageSwitch(false, danmakuView, barragemessageSwitch)
        l_2.t(danmakuView)

        // updateUi is called with the checkout layout only when both the layout and the callback
        // exist; the mode change above happens either way.
        if (rlVideoCheckout != null && updateUi != null) {
            updateUi(rlVideoCheckout!!)
        }

        return true
    }

    fun hideExtraControls() {
        exoNextPlay?.visibility = View.GONE
        exoPreviousPlay?.visibility = View.GONE
        exoPip?.visibility = View.GONE
        exoSleepTimer?.visibility = View.GONE
        tvSleepTime?.visibility = View.GONE
        exoMore?.visibility = View.GONE
        rlBtnGroup?.visibility = View.GONE
        tvVideoTitle?.visibility = View.GONE
        // Hiding the extras also disables the time bar so it cannot be scrubbed while these
        // controls are gone.
        setTimeBarStatus(false, timeBar)
    }

    fun setDanmakuVisible(visible: Boolean) {
        if (visible) {
            danmakuView?.visibility = View.GONE
        } else {
            danmakuView?.visibility = View.VISIBLE
        }
    }

    fun updateSleepTimerIcon() {
        if (exoSleepTimer == null) return
        // The icon turns orange only when the timer is playing or set to end of chapter and its
        // mode is not OFF; the label is set only for end of chapter. No branch here sets any other
        // icon, so other states keep whatever image was already shown.
        context.let {
            val sleepTimer = SleepTimerController.getInstance(it)
            val isPlaying = sleepTimer.isPlaying
            val isEndOfChapter = sleepTimer.mode == SleepTimerOption.END_OF_CHAPTER
            if (isPlaying || isEndOfChapter) {
                if (SleepTimerController.getInstance(it).mode != SleepTimerOption.OFF) {
                    exoSleepTimer?.setImageResource(R.drawable.icon_timer_orange)
                    if (SleepTimerController.getInstance(it).mode == SleepTimerOption.END_OF_CHAPTER) {
                        tvSleepTime?.text = context.getString(R.string.endOfChapter)
                    }
                }
            }
        }

        // The click listener is attached on every call, whatever state the timer is in.
        exoSleepTimer?.setOnClickListener(PlayerClickListener(this, 0))
    }

    // 顯示警告行動電信網路的Alert
    fun showMobileDataDialog(
        context: Context,
        callback: ((Boolean) -> Unit)?,
    ) {
        // The three buttons each get a NetworkDialogClickListener built from the same callback,
        // view and context, told apart only by argument order; the built dialog is stored in
        // alert.
        val alertBuilder = CommonDialogBuilder(context)
        alertBuilder.showTitle(context.getString(R.string.MobileDataUsageConfirm_title))
        alertBuilder.showMessage(context.getString(R.string.MobileDataUsageConfirm_content))
        alertBuilder.showOkButton(
            context.getString(R.string.OK),
            NetworkDialogClickListener(callback, this, context)
        )
        alertBuilder.showCancelButton(
            context.getString(R.string.wifiConfig),
            NetworkDialogClickListener(
                context,
                callback,
                this
            )
        )
        alertBuilder.showOtherButton(
            context.getString(R.string.always),
            NetworkDialogClickListener(
                this,
                callback,
                context
            )
        )

        alert = alertBuilder.show()
    }

    fun showExtraControls() {
        exoNextPlay?.visibility = View.VISIBLE
        exoPreviousPlay?.visibility = View.VISIBLE
        exoPip?.visibility = View.VISIBLE
        exoSleepTimer?.visibility = View.VISIBLE
        tvSleepTime?.visibility = View.VISIBLE
        exoMore?.visibility = View.VISIBLE
        rlBtnGroup?.visibility = View.VISIBLE
        tvVideoTitle?.visibility = View.VISIBLE
        // Re-enables the time bar together with the buttons, undoing hideExtraControls.
        setTimeBarStatus(true, timeBar)
    }

    fun setControlBarVisible(visible: Boolean) {
        // Showing the bar also starts the three-second auto-hide, so a visible bar hides itself
        // unless scheduleHideControlBar is called again.
        if (visible) {
            clAllControlBar?.visibility = View.VISIBLE
            setTimeBarStatus(true, timeBar)
            showExtraControls()
            scheduleHideControlBar()
            showControllBar = true
        } else {
            setTimeBarStatus(false, timeBar)
            // INVISIBLE keeps the bar's layout space while hiding it, unlike the GONE used for
            // individual buttons.
            clAllControlBar?.visibility = View.INVISIBLE
            showControllBar = false
        }
    }

    // Modes: 1 loading, 2 play button, 3 pause button, 4 next video, 5 disconnected, 6 trial ended
    fun setControllerMode(mode: Int) {
        // The listener is notified before any view changes, so it runs even when one of the
        // unwraps below throws.
        mListener?.invoke(mode)

        // All state views except nextListView are force-unwrapped, so a subclass must supply each
        // of them before any mode change.
        val nextView = nextView!!
        val nextListView = nextListView
        val playButton = playButton!!
        val loadingView = loadingView!!
        val pauseButton = pauseButton!!
        val unConnectView = unConnectView!!
        val rlTryToBuy = rlTryToBuy!!

        // Every state view is hidden first, so exactly one mode's views are shown afterwards; an
        // unknown mode leaves all hidden but is still recorded.
        nextView.visibility = View.GONE
        playButton.visibility = View.GONE
        pauseButton.visibility = View.GONE
        loadingView.visibility = View.GONE
        unConnectView.visibility = View.GONE
        rlTryToBuy.visibility = View.GONE
        nextListView?.visibility = View.GONE

        when (mode) {
            1 -> {
                loadingView.visibility = View.VISIBLE
            }

            2 -> {
                playButton.visibility = View.VISIBLE
            }

            3 -> {
                pauseButton.visibility = View.VISIBLE
            }

            4 -> {
                nextView.visibility = View.VISIBLE
                // The next-video list is shown only in landscape and only when the subclass has
                // one.
                if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && nextListView != null) {
                    nextListView.visibility = View.VISIBLE
                }
            }

            5 -> {
                loadingView.visibility = View.VISIBLE
                unConnectView.visibility = View.VISIBLE
            }

            6 -> {
                rlTryToBuy.visibility = View.VISIBLE
            }
        }
        currentControllerBarMode = mode
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // On API 33 and later, registration goes through ReceiverRegistrar; older versions call
        // registerReceiver directly with the same filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverRegistrar.registerGlobalReceiver(
                context,
                broadcastCenter,
                intentFilter
            )
        } else {
            context.registerReceiver(broadcastCenter, intentFilter)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (alert != null) {
            alert!!.dismiss()
            alert = null
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the exception is caught and printed so detaching continues.
        try {
            context.unregisterReceiver(broadcastCenter)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    fun setupNextList() {
        // A new MediaAdapter is built on each call; nothing happens unless both the media list and
        // the click callback are set and nextListView exists.
        if (mediaShowInfos != null && clickCallBack != null) {
            nextListView?.let {
                val adapter = MediaAdapter(it.context, mediaShowInfos!!, clickCallBack!!)
                it.adapter = adapter
                it.setOnTouchListener(ToolbarTouchListener(this, 1))
            }
        }
    }

    fun setBackIconClick(isOrientationChange: Boolean) {
        if (context != null && context is Activity) {
            // System UI is restored on every call from an Activity, including orientation changes,
            // before the analytics check below.
            FontCacheHelper.restoreSystemUi((context as Activity))
            if (!isOrientationChange) {
                val context1 = context
                // The event is sent only for a non-orientation back tap with a non-empty
                // AppUtils.basePath. Orientation 1 selects the first category, anything else the
                // second.
                if (AppUtils.basePath.length != 0) {
                    if (DisplayUtils.getOrientation(context1) == 1) {
                        AnalyticsTracker.getInstance().sendEvent(
                            context1, "\u76f4\u5c4f\u64ad\u653e\u5668", "\u9ede\u64ca\u8fd4\u56de",
                            "${AppUtils.basePath}/${AppUtils.subPath}"
                        )
                    } else {
                        AnalyticsTracker.getInstance().sendEvent(
                            context1, "\u5168\u5c4f\u64ad\u653e\u5668", "\u9ede\u64ca\u8fd4\u56de",
                            "${AppUtils.basePath}/${AppUtils.subPath}"
                        )
                    }
                }
            }
        }
    }

    fun setBaseToolIconClick(
        danmakuView: DanmakuView?,
        ivMoreSwitch: ImageView?,
        ivSleepTimer: ImageView?,
        barragemessageSwitch: ImageView?,
        backCallback: (() -> Unit?)?,
    ) {
        ivMoreSwitch?.setOnClickListener(PlayerClickListener(this, 1))
        // The sleep-timer icon's click simply invokes backCallback, if one is given.
        ivSleepTimer?.setOnClickListener { backCallback?.invoke() }
        barragemessageSwitch?.setOnClickListener(ClickDispatcher(this, danmakuView, barragemessageSwitch, 4))

        // A missing preference counts as enabled, so only an explicitly stored false switches the
        // barrage off; a stored true leaves showDanmakuView and the views as they are.
        val setting = context.getSharedPreferences("SP_PUBU_SHOW", Context.MODE_PRIVATE)
        val openDanmakuSwitch = setting.getBoolean("IsOpenSwitchDanmaku", true)
        if (!openDanmakuSwitch) {
            showDanmakuView = false
            setBarrageSwitch(openDanmakuSwitch, danmakuView, barragemessageSwitch)
        }
    }

    fun setCloseUnConnectViewListener(ivClose: ImageView, rlUnconnect: RelativeLayout) {
        // Closing only hides the layout; currentControllerBarMode still says 5 until another mode
        // is set.
        ivClose.setOnClickListener { rlUnconnect.visibility = View.GONE }
    }

    fun setGAFor4G() {
        // Nothing is tracked without a connection; FontCacheHelper.enabled picks which of the two
        // screen names is reported.
        if (DeviceUtils.isNetworkConnected(context)) {
            if (FontCacheHelper.enabled) {
                AnalyticsTracker.getInstance()
                    .trackScreen("\u5168\u5c4f\u64ad\u653e\u5668 - \u884c\u52d5\u7db2\u8def\u63d0\u793a")
            } else {
                AnalyticsTracker.getInstance()
                    .trackScreen("\u76f4\u5c4f\u64ad\u653e\u5668 - \u884c\u52d5\u7db2\u8def\u63d0\u793a")
            }
        }
    }

    fun setLoadVideoFinishListener(loadVideoFinishListener: (controlBar: Any) -> Unit?) {
        mloadVideoFinishListener = loadVideoFinishListener
    }

    fun setMoreClick(mid: String) {
        if (exoMore != null) {
            // The album type starts at IntRef's default of 0 and becomes 2 only for
            // CustomVRPlayerControlView; the box itself is handed to the click dispatcher.
            val albumType = Ref.IntRef()
            if (this is CustomVRPlayerControlView) {
                albumType.element = 2
            }

            exoMore!!.setOnClickListener(ClickDispatcher(this, mid, albumType, 3))
        }
    }

    fun setMoreSettingList(
        subtitleInfoList: ArrayList<BottomSheetInfo>, qualityInfoList: ArrayList<BottomSheetInfo>,
        subtitleCallBack: ((index: Any, info: Any) -> Unit?), qualityCallBack: ((index: Any, info: Any) -> Unit?),
        cardBoardCallBack: (() -> Unit?)?,
    ) {
        // The lists are kept from the first call and ignored afterwards, while the three callbacks
        // are replaced on every call.
        if (this.subtitleInfoList == null) {
            this.subtitleInfoList = subtitleInfoList
        }
        if (this.qualityInfoList == null) {
            this.qualityInfoList = qualityInfoList
        }
        this.subtitleCallBack = subtitleCallBack
        this.qualityCallBack = qualityCallBack
        this.cardBoardCallBack = cardBoardCallBack
    }

    fun setNextPlayingVideoView() {
        // Setting the flag before anything else lets videoCountRunnable run once playNextVideo
        // posts it.
        nextPlayingVideo = true
        setControllerMode(4)
        setupNextList()
        // Order matters: mode 4 is applied, then the extras are hidden, then next, previous and
        // the title are shown again. The time bar stays disabled, and rlBtnGroup is made INVISIBLE
        // so it keeps its layout space.
        hideExtraControls()
        exoNextPlay?.visibility = View.VISIBLE
        exoPreviousPlay?.visibility = View.VISIBLE
        rlBtnGroup?.visibility = View.INVISIBLE
        tvVideoTitle?.visibility = View.VISIBLE
    }

    open fun setPrevAndNextIconClickListener(
        listener: ItemClickListener,
        exoNextPlay: View,
        exoPreviousPlay: View,
    ) {
        // The next and previous buttons share one listener and differ only in the second argument,
        // 0 for next and 1 for previous.
        exoNextPlay.setOnClickListener(SeekClickListener(listener, 0))
        exoPreviousPlay.setOnClickListener(SeekClickListener(listener, 1))
    }

    fun setTimeBarStatus(
        enable: Boolean,
        view: TimeBar?,
    ) {
        if (enable) {
            // Only a CustomDefaultTimeBar is changed; other TimeBar types and null are ignored.
            // Disabling sets the scrubber colour to 0, which as an ARGB value is fully
            // transparent.
            if (view != null && view is CustomDefaultTimeBar) {
                view.scrubberPaintColor = Color.parseColor("#FF8800")
                view.isEnabled = true
            }
        } else {
            if (view != null && view is CustomDefaultTimeBar) {
                view.scrubberPaintColor = 0
                view.isEnabled = false
            }
        }
    }

    open fun setVideoPipListener(click: () -> Unit) {
        // Without a PiP view no listener is attached.
        if (exoPip == null) return
        exoPip!!.setOnClickListener(ClickActionListener(12, this, click))
    }

    fun setVideoTitle(
        title: String,
        tvVideoTitle: TextView?,
    ) {
        tvVideoTitle?.let {
            it.text = title
        }
    }

    fun playNextVideo(
        index: Int,
        currentVideoProgressCount: Int,
        mediaCount: Int,
        listener: IndexListener,
        ivNextPlay: ImageView?,
    ) {
        // Needs more than one media item and an index no greater than the last one: with
        // mediaCount 3, indexes 0 to 2 start the countdown and 3 is ignored, and with mediaCount 1
        // nothing happens.
        if (mediaCount > 1 && index <= mediaCount - 1) {
            triggerPlayingVideo = listener
            // The countdown resumes from the given count, so passing 40 needs 60 increments, about
            // 0.6 seconds at 10 ms each, before it advances.
            videoProgressCount = currentVideoProgressCount
            setNextPlayingVideoView()
            currentMediaPosition = (index)
            horizontalLayoutManager?.scrollToPosition((index))
            // Removing before posting keeps a single countdown loop; the first tick runs
            // immediately.
            removeCallbacks(videoCountRunnable)
            post(videoCountRunnable)
            ivNextPlay?.apply {
                // The next-play icon is set back to full opacity.
                alpha = 1f
            }
        }
    }

    /**
     * Posted by scheduleHideControlBar three seconds after each call.
     */
    internal var hideControlBarRunnable: Runnable = Runnable { setControlBarVisible(false) }
    internal var videoCountRunnable: Runnable = Runnable {
        // 秒數檢測
        if (!nextPlayingVideo) return@Runnable
        // Each tick adds one and reposts after 10 ms, so a count starting at 0 reaches 100 after
        // about one second; the following tick stops the loop, fires the listener with
        // currentMediaPosition and resets the count and flag.
        if (videoProgressCount >= 100) {
            removeCallbacks(videoCountRunnable)
            // 到下一關影片
            if (triggerPlayingVideo != null) {
                triggerPlayingVideo!!.onIndexChanged(currentMediaPosition)
            }
            nextPlayingVideo = false
            videoProgressCount = defaultValue
            pwProgressbarNext?.progress = videoProgressCount
        } else {
            videoProgressCount++
            pwProgressbarNext?.progress = videoProgressCount
            postDelayed(videoCountRunnable, 10)
        }
    }

    companion object {
        const val defaultValue = 0

        @JvmStatic
        fun isTrialEnded(
            mediaShowInfo: MediaShowInfo,
            position: Long,
        ): Boolean {
            // Both conditions are needed: with tryTo 30000, position 30000 already counts as ended
            // because the comparison is >=, and a false shouldShowPurchaseAfterPlayed means it
            // never ends.
            return mediaShowInfo.shouldShowPurchaseAfterPlayed && position >= mediaShowInfo.tryTo
        }

        @JvmStatic
        fun setBarrageSwitch(
            barrageEnabled: Boolean,
            danmakuView: DanmakuView?,
            ivBarrage: ImageView?,
        ) {
            // The danmaku view is optional, but the icon is required and force-unwrapped, so a
            // null ivBarrage throws.
            if (danmakuView != null) {
                if (barrageEnabled) {
                    danmakuView.show()
                } else {
                    danmakuView.hide()
                }
            }

            ivBarrage!!.setImageResource(if (barrageEnabled) R.drawable.ic_player_barragemessage_on_white else R.drawable.ic_player_barragemessage_off_white)
        }

        // 切換全螢幕/縮小圖示
        @JvmStatic
        fun setFullScreenIcon(ivFullScreenSwitch: ImageView) {
            // Uses the same FontCacheHelper.enabled flag as setGAFor4G to choose between the two
            // icons.
            ivFullScreenSwitch.setImageResource(if (FontCacheHelper.enabled) R.drawable.ic_player_screen_off_white else R.drawable.ic_player_screen_on_white)
        }

        // Modes: 1 hide both, 2 only the first enabled, 3 only the second enabled, 4 both enabled
        @JvmStatic
        fun applyControlMode(
            leftView: View,
            ivNextPlay: View,
            mode: Int,
        ) {
            // Both views are reset to visible and opaque first so the previous mode's look does
            // not carry over; clickability is not reset, so mode 1 and any value outside 1 to 4
            // keep the earlier clickable state.
            leftView.visibility = View.VISIBLE
            ivNextPlay.visibility = View.VISIBLE
            leftView.alpha = 1f
            ivNextPlay.alpha = 1f
            if (mode == 1) {
                leftView.visibility = View.GONE
                ivNextPlay.visibility = View.GONE
                leftView.alpha = 0f
                ivNextPlay.alpha = 0f
            } else if (mode == 2) {
                leftView.alpha = 1f
                // The disabled side is dimmed to 0.3 alpha and made non-clickable, while the other
                // side stays fully opaque and clickable.
                ivNextPlay.alpha = 0.3f
                ivNextPlay.isClickable = false
                leftView.isClickable = true
            } else if (mode == 3) {
                leftView.alpha = 0.3f
                ivNextPlay.alpha = 1f
                leftView.isClickable = false
                ivNextPlay.isClickable = true
            } else if (mode == 4) {
                leftView.isClickable = true
                ivNextPlay.isClickable = true
            }
        }
    }

    /**
     * Subclasses supply these views from their own layouts; any may be null except those that
     * setControllerMode force-unwraps.
     */
    abstract val exoPreviousPlay: View?

    abstract val exoNextPlay: View?

    abstract val exoNextIcon: ImageView?

    abstract val nextListView: RecyclerView?

    abstract val rlTryToBuy: RelativeLayout?

    abstract val tvVideoTitle: TextView?

    abstract val unConnectView: RelativeLayout?

    abstract val exoSleepTimer: ImageView?

    abstract val tvSleepTime: TextView?

    abstract val exoPip: View?

    abstract val exoMore: View?

    abstract val barragemessageSwitch: ImageView?

    abstract val rlBtnGroup: RelativeLayout?

    abstract val pwProgressbarNext: ProgressWheel?

    abstract val rlVideoCheckout: RelativeLayout?

    abstract val loadingView: RelativeLayout?

    abstract val playButton: ImageView?

    abstract val pauseButton: ImageView?

    abstract val nextView: ConstraintLayout?

    abstract val timeBar: TimeBar?

    abstract val clAllControlBar: ConstraintLayout?

    abstract val currentVideoPosition: Long

    /**
     * Shared by handleTrialEnded for switching the barrage off; setBaseToolIconClick instead takes
     * the danmaku view as a parameter.
     */
    abstract val danmakuView: DanmakuView?

    abstract fun refreshViews()
}
