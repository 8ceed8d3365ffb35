/*
 * Builds a full-page video screen: a video player container above a tabbed area that shows
 * chapters, related videos, video info or danmaku replies. The first two constructors hand loading
 * to a background task through loadData, while the media-list constructor shows a loading view and
 * posts a reload task that is expected to call initView. The static flag FontCacheHelper.enabled
 * acts as the shared full-screen state: onConfigurationChanged updates it and
 * updateLayoutForOrientation reads it to resize the player and hide or show the tabs. Tab views
 * are built lazily by showTabContent and kept in fields for reuse.
 */
package com.example.pubushow

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.support.v4.media.session.MediaSettings
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.barrage.BarrageRepository
import app.cache.EventViewHolder
import app.dialog2.DialogHelper
import app.fontcache.FontCacheHelper
import app.home.ActionCallback
import app.log.DebugUtils
import app.player.DanmakuInfo
import app.player.FullPageFrameLambda
import app.player.FullPageMediaLoader
import app.player.FullPageResetLambda
import app.player.MediaShowInfo
import app.player.MediaSubtitleInfo
import app.player.PipStatus
import app.player.RemoveAndReloadTask
import app.player.UserInfo
import app.support.AnalyticsTracker
import app.util2.AppUtils
import app.work.AppConfig
import account.ui.PipLauncher
import account.ui.PositiveAction
import com.example.pubushow.bottomview.ChapterView
import com.example.pubushow.bottomview.RelateVideoListView
import com.example.pubushow.bottomview.VideoDanmakuReplyView
import com.example.pubushow.bottomview.VideoInfoView
import com.google.android.exoplayer2.C
import com.caldenor.view.LoadingView
import java.util.ArrayList
import java.util.concurrent.Executors

class VideoShowFullPageView : ConstraintLayout {
    var videoView: VideoShowView? = null
    var videoViewContainer: FrameLayout? = null
    @JvmField
    var videoAllInfoContainer: FrameLayout? = null
    private var switchTapButtons: SwitchTapButtonsView? = null
    var videoInfoView: VideoInfoView? = null
    var relateVideoListView: RelateVideoListView? = null
    var videoDanmakuView: VideoDanmakuReplyView? = null
    /**
     * Shared danmaku list: the reply view built in showTabContent receives this same instance, and
     * updateLayoutForOrientation copies its contents into the player controls when entering full
     * screen.
     */
    val danmakuModelArrayList = ArrayList<DanmakuInfo>()
    var chapterView: ChapterView? = null
    /**
     * Holds the tab number last passed to showTabContent; it starts at 0, the same value as
     * DEFAULT_INFO_TYPE, until the first tab is shown.
     */
    var currentInfoType = 0

    /**
     * Listeners stored here are read only when initView or showTabContent builds the views that
     * use them, so they must be set before those calls to take effect.
     */
    var updateMediaProgressListener: Function2<*, *, *>? = null
    var clickCategory: Function2<*, *, *>? = null
    var mApplication: Application? = null
    @JvmField var triggerPIPViewListener: Function0<*>? = null
    @JvmField var closeVideoViewListener: Function0<*>? = null
    private var relateVideoListener: Function2<*, *, *>? = null
    /**
     * The constructors overwrite this value; it is later passed unchanged to VideoShowView and
     * RelateVideoListView.
     */
    var bookListType: Int = 2
    var channelId: String = "0"

    var handleCheckoutButton: Function1<*, *>? = null

    var metaCallBack: ((Any?, Any?, Any?, Any?) -> Any?)? = null
    @JvmField var fullScreen = false
    /**
     * Repository handed to loadData by the first two constructors, so every such view owns its own
     * instance.
     */
    val model = BarrageRepository()
    /**
     * Error handler created with a reference to this view; callers may replace it at any time
     * because it is a public var.
     */
    var mediaError: Function1<*, *> = PlayErrorDialogAction(this)

    lateinit var mUserInfo: UserInfo

    /**
     * Loads the media for the given id in the background, passing the requested full-screen flag
     * through to the loader.
     */
    constructor(
        context: Activity,
        application: VideoShowApp?,
        bookListType: Int,
        channelId: String,
        mid: String,
        fullScreen: Boolean,
        userInfo: UserInfo
    ) : super(
        context
    ) {
        mApplication = application
        this.mUserInfo = userInfo
        this.bookListType = bookListType
        this.channelId = channelId
        this.fullScreen = fullScreen
        // The background task is given the constructor's Activity, not getContext(), so the loader
        // has the Activity type that initView later casts to.
        loadData(context, model, mid, fullScreen, null)
    }

    /**
     * Same as the first constructor but always starts out of full screen and forwards a
     * picture-in-picture status; mid must not be null or this throws.
     */
    constructor(
        context: Activity,
        application: VideoShowApp?,
        bookListType: Int,
        channelId: String,
        mid: String?,
        pipStatus: PipStatus?,
        userInfo: UserInfo
    ) : super(context) {
        mApplication = application
        this.mUserInfo = userInfo
        this.bookListType = bookListType
        this.channelId = channelId
        fullScreen = false
        loadData(context, model, mid!!, false, pipStatus)
    }

    /**
     * Used when the media list is already known: no network load is started here, only a delayed
     * rebuild with the given list and danmaku.
     */
    constructor(
        activityContext: Activity,
        application: Application?,
        pipStatus: PipStatus,
        bookListType: Int,
        channelId: String?,
        parentMid: String,
        mediaPosition: Int,
        mediaList: java.util.ArrayList<MediaShowInfo>,
        danmakuInfos: java.util.ArrayList<DanmakuInfo>?,
        userInfo: UserInfo
    ) : super(
        activityContext
    ) {
        mApplication = application
        this.mUserInfo = userInfo
        this.bookListType = bookListType
        this.channelId = channelId!!
        val loadingView = LoadingView(context)
        // -0x1 is the same ARGB value as 0xffffffff used in loadData, an opaque white background.
        loadingView.setBackgroundColor(-0x1)
        addView(loadingView)
        val removeAndReloadTask = RemoveAndReloadTask(
            this,
            loadingView,
            pipStatus,
            parentMid,
            mediaPosition,
            mediaList,
            danmakuInfos
        )

        // Delaying by 200 ms lets the loading view be drawn first; the task receives both this
        // view and the loading view.
        postDelayed(removeAndReloadTask, 200)
    }

    constructor(context: Context, attrs: AttributeSet) : super(
        context, attrs
    )

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Any rotation to landscape switches the shared flag on, whatever the video's shape.
        if (!FontCacheHelper.enabled && newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FontCacheHelper.enabled = true
        }
        // Returning to portrait sets the full-screen flag when the current video is taller than
        // wide, and clears it otherwise, including when there is no current media or video. A missing width or height
        // counts as 0, so such a video is never treated as taller than wide.
        if (FontCacheHelper.enabled && newConfig != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val videoViewTemp = videoView
            val mediaTemp: MediaShowInfo? = videoViewTemp?.currentMediaInfo

            val videoTemp = mediaTemp?.video
            if (videoViewTemp != null && mediaTemp != null && videoTemp != null) {
                val height = videoTemp.height ?: 0
                val width = videoTemp.width ?: 0
                FontCacheHelper.enabled = height > width
            } else {
                FontCacheHelper.enabled = false
            }
        }
        // Runs on every configuration change, so the layout is refreshed even when the flag did
        // not change.
        updateLayoutForOrientation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Resets the static flag that initView sets, so another screen does not inherit it after
        // this view is removed.
        EventViewHolder.resizeEnabled = false
        systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        if (context is Activity) {
            // Only applies when the view was created with an Activity; other contexts skip the
            // window change.
            val window: Window = (context as Activity).window
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Hide the soft keyboard whenever a touch reaches this view
        if (context is Activity && (context as Activity).currentFocus != null) {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow((context as Activity).currentFocus!!.windowToken, 0)
        }
        // The parent's result is returned, so this method only has a side effect and never takes
        // the gesture away from children.
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Requires that initView has run when the flag is on: videoView and videoViewContainer are
     * dereferenced with !! in the full-screen branch.
     */
    fun updateLayoutForOrientation() {
        // Full screen when the shared flag is set, otherwise the portrait layout with the tab bar
        // below the player.
        if (FontCacheHelper.enabled) {
            switchTapButtons?.visibility = View.GONE
            //Full Screen
            val videoViewTemp = videoView
            val danmakuInfosTemp: ArrayList<DanmakuInfo> = danmakuModelArrayList

            if (videoViewTemp!!.hasCurrentMedia()) {
                // Media types 0 and 1 use the regular player controller and type 2 uses the VR
                // control view; any other type leaves danmaku untouched.
                when (videoViewTemp.mediaList!![videoViewTemp.currentMediaPosition].type) {
                    0, 1 -> {
                        // If the controller already owns another list, that list is cleared and
                        // refilled so the controller keeps its own instance; otherwise it is given
                        // the shared list itself.
                        if (videoViewTemp.playerView?.controller?.danmakuInfos != null && videoViewTemp.playerView?.controller?.danmakuInfos !== danmakuInfosTemp) {
                            videoViewTemp.playerView?.controller?.danmakuInfos!!.clear()
                            videoViewTemp.playerView?.controller?.danmakuInfos!!.addAll(
                                danmakuInfosTemp
                            )
                            videoViewTemp.playerView!!.controller!!.danmakuInfos!!.size
                            DebugUtils.log("testDanmaku")
                        } else {
                            videoViewTemp.playerView?.controller?.danmakuInfos = danmakuInfosTemp
                        }
                    }

                    2 -> {
                        if (videoViewTemp.controlVRView?.danmakuInfos != null && videoViewTemp.controlVRView?.danmakuInfos !== danmakuInfosTemp) {
                            videoViewTemp.controlVRView?.danmakuInfos!!.clear()
                            videoViewTemp.controlVRView?.danmakuInfos!!.addAll(danmakuInfosTemp)
                        } else {
                            videoViewTemp.controlVRView?.danmakuInfos = danmakuInfosTemp
                        }
                    }

                    else -> {}
                }
            }

            videoViewContainer!!.fitsSystemWindows = true
            // In full screen the container fills the parent height instead of the 16:9 height used
            // in portrait.
            videoViewContainer!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        } else {

            // Not full screen
            videoViewContainer?.fitsSystemWindows = false
            switchTapButtons?.visibility = View.VISIBLE
            // Height is 16:9 of the screen width with integer division, e.g. width 1080 gives 1080
            // * 9 / 16 = 607.
            videoViewContainer?.layoutParams?.height =
                AppUtils.getScreenWidth(context) * 9 / 16
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT


        }
        // Both branches end by clearing container padding and letting the video view adjust its
        // own controls to the new orientation.
        videoViewContainer?.setPadding(0, 0, 0, 0)
        videoView?.setRotationUI()
    }


    /**
     * Builds the whole page once media is available; expects an Activity context, a valid
     * mediaPosition and non-null danmakuInfos, and runs only on the UI thread because it inflates
     * and adds views.
     */
    fun initView(
        status: PipStatus,
        parentMid: String,
        mediaPosition: Int,
        mediaList: ArrayList<MediaShowInfo>,
        danmakuInfos: java.util.ArrayList<DanmakuInfo>?
    ) {
        val activity = context as Activity
        // Set before any child view is created; onDetachedFromWindow sets it back to false.
        EventViewHolder.resizeEnabled = true
        EventViewHolder(activity)
        View.inflate(context, R.layout.video_show_full_page_view, this)
        isClickable = true
        // The screen name prefix depends on the current orientation; the check only guards this
        // analytics call.
        if (mediaList.isNotEmpty() && mediaPosition < mediaList.size) {
            if (!app.util2.AppUtils.isPortrait(context)) {
                AnalyticsTracker.getInstance()
                    .trackScreen("全屏播放器/" + mediaList[mediaPosition].title)
            } else {
                AnalyticsTracker.getInstance()
                    .trackScreen("直屏播放器/" + mediaList[mediaPosition].title)
            }
        }
        app.sync.AppUtils.basePath = mediaList[mediaPosition].title
        videoViewContainer =
            findViewById(R.id.fl_video_view)
        videoAllInfoContainer =
            findViewById(R.id.fl_video_all_info)
        switchTapButtons =
            findViewById(R.id.linearTabs)
        // The numeric argument selects which behaviour the shared FullPageResetLambda type
        // performs; 0 is used for inflation and 1 for load completion.
        val videoInflateListener = FullPageResetLambda(this, 0)
        val mediaLoadListener =
            PipLauncher(
                this,
                parentMid,
                mediaList,
                danmakuInfos!!,
            )
        videoView = VideoShowView(
            context,
            this,
            bookListType,
            channelId,
            false,
            parentMid,
            mediaPosition,
            status,
            mediaList,
            danmakuInfos as ArrayList<MediaSubtitleInfo>?,
            mediaLoadListener,
        )
        videoView!!.setVideoInflateListener(videoInflateListener as (String) -> Unit)
        // These casts capture the listener fields as they are now, so setters called after
        // initView do not reach the video view.
        videoView!!.setUpdateProgressListener(updateMediaProgressListener as ((String, Long) -> Unit)?)

        videoView!!.setHandleCheckoutButtonStatus(handleCheckoutButton as ((Boolean) -> Unit)?)
        videoView!!.setVideoLoadFinishListener(FullPageResetLambda(this, 1) as (Boolean) -> Unit)
        videoViewContainer!!.addView(videoView)
        videoView?.playerView?.controller?.let { controller ->
            val player = controller.player
            if (player != null) {
                // In ExoPlayer, seeking to C.TIME_UNSET moves to the default position of the
                // current window, after which playback is set to start when ready.
                controller.controlDispatcher.dispatchSeekTo(
                    player,
                    player.currentWindowIndex,
                    C.TIME_UNSET
                )
                controller.controlDispatcher.dispatchSetPlayWhenReady(
                    player, true
                )
            }
        }
        // Tab 1 is shown first, which builds either the chapter view or the video info view
        // depending on tab mode.
        showTabContent(
            1,
            videoAllInfoContainer!!
        )

        // Two-tab mode wires two buttons with handler variants 0 and 1; otherwise three buttons
        // get variants 2, 3 and 4.
        if (AppConfig.isTwoTabMode()) {
            switchTapButtons!!.setTwoButtonMode(
                mApplication!!.getString(R.string.titleBarChapter),
                mApplication!!.getString(R.string.BookDetail)
            )
            switchTapButtons!!.setTwoClickListener(
                FullPageFrameLambda(this, 0),
                FullPageFrameLambda(this, 1)
            )
        } else {
            switchTapButtons!!.setClickListener(
                FullPageFrameLambda(this, 2),
                FullPageFrameLambda(this, 3),
                FullPageFrameLambda(this, 4),
            )
        }
        // Applies the current shared full-screen flag to the freshly inflated layout.
        updateLayoutForOrientation()
    }

    /**
     * Starts the loader on a new single-thread executor; shutdown() still lets the submitted task
     * run but accepts no more, so the thread ends when loading finishes.
     */
    fun loadData(
        context: Context,
        model: BarrageRepository,
        mid: String,
        isFullScreen: Boolean,
        pipStatus: PipStatus?
    ) {
        // This loading view is not added here; it is handed to the loader task, unlike the third
        // constructor which adds its own.
        val loadingView = LoadingView(getContext())
        loadingView.setBackgroundColor(0xffffffff.toInt())
        val executor = Executors.newSingleThreadExecutor()
        executor.submit(FullPageMediaLoader(this, mid, model, context, pipStatus, isFullScreen, loadingView))
        executor.shutdown()
    }

    fun setTriggerPIPViewListener(l: Function0<*>?) {
        triggerPIPViewListener = l
    }

    fun setCloseVideoViewListener(l: Function0<*>?) {
        closeVideoViewListener = l
    }

    fun setUpdateProgressListener(x: Function2<*, *, *>?) {
        updateMediaProgressListener = x
    }

    fun setClickCategoryMetaLink(p: Function2<*, *, *>?) {
        clickCategory = p
    }

    fun setRelateVideoListener(p: Function2<*, *, *>?) {
        relateVideoListener = p
    }

    /**
     * The listener is accepted but not stored.
     */
    fun setSlideMenuDisableListener(a: Function0<*>?) {
    }

    fun setHandleCheckoutButtonStatus(l: Function1<*, *>?) {
        handleCheckoutButton = l
    }

    fun setMetaLinkListener(callBack: ((Any?, Any?, Any?, Any?) -> Any?)?) {
        metaCallBack = callBack
    }

    // Tab 1: chapters (or video info), tab 2: related videos, tab 3: video info (or danmaku replies)
    fun showTabContent(tabType: Int, flVideoAllInfo: FrameLayout) {
        // Clears the container first, so exactly one tab's view is present after each call; a tab
        // number other than 1, 2 or 3 leaves it empty.
        flVideoAllInfo.removeAllViews()
        switchTapButtons!!.setThreeButtons(tabType)
        // Recorded before the tab view is built, so the value changes even if no view can be
        // created.
        currentInfoType = tabType
        when (tabType) {
            1 -> if (AppConfig.isTwoTabMode()) {
                // Each tab view is created at most once and re-added on later calls; analytics are
                // recorded only when a view is first created.
                if (chapterView == null) {
                    videoView?.let {
                        if (it.mediaList != null) {
                            chapterView = ChapterView(
                                context, it.currentMediaPosition, it.mediaList!!,
                                ActionCallback(this, 7)
                            )
                        }
                    }
                }
                flVideoAllInfo.addView(chapterView)
            } else {
                if (videoInfoView == null && videoView != null) {
                    // clickCategory and metaCallBack are read now, so they must be set before the
                    // first info tab is shown.
                    videoInfoView = VideoInfoView(context, clickCategory)
                    videoInfoView!!.setMetaLinkListener(metaCallBack)
                    if (videoView!!.currentMediaInfo != null) {
                        videoInfoView!!.loadVideoInfo(
                            context,
                            videoView!!.currentMediaInfo!!.id,
                            MediaSettings.serverMediaData,
                            clickCategory,
                        )

                        AnalyticsTracker.getInstance()
                            .trackScreen("直屏播放器/" + videoView!!.currentMediaInfo!!.title + "/影片介紹")
                    }
                }
                flVideoAllInfo.addView(videoInfoView)
            }

            3 -> {
                if (AppConfig.isTwoTabMode()) {
                    if (videoInfoView == null && videoView != null) {
                        videoInfoView = VideoInfoView(context, clickCategory)
                        videoInfoView!!.setMetaLinkListener(metaCallBack)
                        if (videoView!!.currentMediaInfo != null) {
                            videoInfoView!!.loadVideoInfo(
                                context,
                                videoView!!.currentMediaInfo!!.id,
                                MediaSettings.serverMediaData,
                                clickCategory,
                            )
                            AnalyticsTracker.getInstance()
                                .trackScreen("直屏播放器/" + videoView!!.currentMediaInfo!!.title + "/影片介紹")
                        }
                    }
                    flVideoAllInfo.addView(videoInfoView)
                } else {

                    // The reply view needs the control bar and current media; until both exist
                    // nothing is created and the tab stays empty.
                    if (videoDanmakuView == null && videoView != null && videoView!!.controlBar != null && videoView!!.currentMediaInfo != null) {
                        var shouldShowPurchaseAfterPlayed = false
                        if (videoView!!.currentMediaInfo != null) {
                            AnalyticsTracker.getInstance()
                                .trackScreen("直屏播放器/" + videoView!!.currentMediaInfo!!.title + "/說些什麼")
                            shouldShowPurchaseAfterPlayed =
                                videoView!!.currentMediaInfo!!.shouldShowPurchaseAfterPlayed
                        }
                        videoDanmakuView = VideoDanmakuReplyView(
                            context, MediaSettings.serverMediaData,
                            videoView!!.currentMediaInfo!!.id,
                            shouldShowPurchaseAfterPlayed,
                            videoView!!.controlBar!!,
                            mUserInfo.userName,
                            mUserInfo.userIcon,
                            danmakuModelArrayList,
                        )
                    }
                    if (videoDanmakuView != null) {
                        flVideoAllInfo.addView(videoDanmakuView)
                    }
                }
            }

            2 -> {
                if (relateVideoListView == null) {
                    if (videoView != null && videoView!!.currentMediaInfo != null) {
                        // relateVideoListener is captured at creation; later calls to
                        // setRelateVideoListener do not reach an existing list.
                        relateVideoListView = RelateVideoListView(
                            context,
                            bookListType,
                            channelId,
                            videoView!!.parentMid,
                            relateVideoListener,
                        )
                        AnalyticsTracker.getInstance()
                            .trackScreen("直屏播放器/" + videoView!!.currentMediaInfo!!.title + "/相關影音")
                    }
                }
                if (relateVideoListView != null) {
                    flVideoAllInfo.addView(relateVideoListView)
                }
            }
        }
    }

    companion object {
        const val DEFAULT_INFO_TYPE = 0

        /**
         * Returns (0, previewtime) when the item is a preview the user may not fully view, e.g.
         * (true, false, 30000, ...) gives (0, 30000); in every other case it returns (start,
         * expired) unchanged.
         */
        @JvmStatic
        fun buildTimeRange(
            isPreview: Boolean,
            canView: Boolean,
            previewtime: Long,
            start: Long,
            expired: Long
        ): Pair<Long, Long> {
            return if (isPreview && !canView) {
                Pair(0L, previewtime)
            } else {
                Pair(start, expired)
            }
        }

        /**
         * Returns false unless the context is a FragmentActivity, the list is non-empty and
         * shouldShowNotice is true; then the result comes from DialogHelper.showEmulatorNotice.
         * mediaPosition must be a valid index or the list lookup throws.
         */
        @JvmStatic
        fun checkPermission(
            context: Context,
            withCheckout: Boolean,
            mediaList: java.util.ArrayList<MediaShowInfo>,
            mediaPosition: Int, shouldShowNotice: Boolean
        ): Boolean {
            var result = false
            if (context is Activity) {
                val mActivity = context
                if (mediaList.isNotEmpty()) {
                    val shouldShowPurchaseAfterPlayed =
                        mediaList[mediaPosition].shouldShowPurchaseAfterPlayed
                    val categoryId = mediaList[mediaPosition].categoryId
                    val publisher = mediaList[mediaPosition].publisher
                    if (shouldShowNotice && mActivity is FragmentActivity) {
                        val fragmentManager: FragmentManager =
                            mActivity.supportFragmentManager
                        result =
                            DialogHelper.showEmulatorNotice(
                                context, withCheckout,
                                shouldShowPurchaseAfterPlayed,
                                fragmentManager,
                                PositiveAction(mActivity, 2),
                            )
                    }
                }
            }
            return result
        }
    }
}
