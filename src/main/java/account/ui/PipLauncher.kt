/*
 * Runs one of two deferred actions as a no-argument function, chosen by the constructor used. Kind
 * 0 only posts a VoucherRedeemTask, built from the CouponController, a Context, parentMid and a
 * DispatchingLambda, to the controller's handler. Kind 1 captures the full page player's mode,
 * next count and progress in a PipStatus. If the app's current activity is live, it then either
 * opens the overlay permission screen or builds a VideoShowView and a restore callback. It places
 * the VideoShowView in a floating VideoShowPIPView added through the window manager when none is
 * stored yet. The floating view, the window manager holder and the restore callback live in static
 * FontCacheHelper fields that other code shares.
 */
package account.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DispatchingLambda
import com.example.pubushow.BaseControlBar
import com.example.pubushow.PipStatusAction
import com.example.pubushow.R
import com.example.pubushow.VideoShowApp
import com.example.pubushow.VideoShowFullPageView
import com.example.pubushow.VideoShowPIPView
import com.example.pubushow.VideoShowView
import com.caldenor.prisaria.ClickActionListener
import java.io.Serializable
import java.util.ArrayList
import kotlin.jvm.internal.Lambda
import app.licenses.CouponController
import app.listener.ActionListener
import app.player.VideoShowAction
import app.player.VideoShowClickListener
import app.player.PipStatus
import app.player.PipClickListener
import app.player.PlaybackCallback
import app.player.PlayerStartCallback
import app.player.MediaShowInfo
import app.player.MediaSubtitleInfo
import app.home.ActionCallback
import fcmtoken.MultiTaskHelper
import app.fontcache.FontCacheHelper
import app.util.SearchHistoryHolder
import app.crashreport.CrashReporter

// kind 0 posts a VoucherRedeemTask on the controller's handler, kind 1 moves the full page video into the floating window
class PipLauncher : Lambda<Unit>, Function0<Unit> {
    /**
     * Field use depends on kind. For kind 0, fullPageView is a CouponController, mediaList a
     * Context and mediaListOther a DispatchingLambda. For kind 1 they are the full page view and two media
     * lists.
     */
    val kind: Int
    val fullPageView: Any?
    val parentMid: String
    val mediaList: Any?
    val mediaListOther: Serializable?

    constructor(
        view: VideoShowFullPageView,
        parentMid: String,
        mediaList: ArrayList<*>,
        mediaListOther: ArrayList<*>
    ) : super(0) {
        // Both constructors pass arity 0 to Lambda, matching invoke, which takes no arguments.
        kind = 1
        fullPageView = view
        this.parentMid = parentMid
        this.mediaList = mediaList
        this.mediaListOther = mediaListOther
    }

    /**
     * The Context is stored in mediaList and the DispatchingLambda in mediaListOther, so invoke
     * must cast them back by kind.
     */
    constructor(controller: CouponController, context: Context, parentMid: String, l: DispatchingLambda) : super(0) {
        kind = 0
        fullPageView = controller
        mediaList = context
        this.parentMid = parentMid
        mediaListOther = l
    }

    override fun invoke() {
        when (kind) {
            // Kind 0 does no work on this call. The task runs later on the controller handler's
            // thread.
            0 -> {
                val controller = this.fullPageView as CouponController
                (controller.handler as Handler).post(
                    VoucherRedeemTask(
                        controller,
                        mediaList as Context,
                        parentMid,
                        mediaListOther as DispatchingLambda
                    )
                )
            }

            else -> {
                val videoShowFullPageView = fullPageView as VideoShowFullPageView
                // Returns quietly without a player. The next check returns unless the control bar,
                // an Activity context, a VideoShowApp application, the container and the close
                // listener are all present.
                val videoView = videoShowFullPageView.videoView ?: return
                if (videoView.currentControlBar == null || videoShowFullPageView.context !is Activity || videoShowFullPageView.mApplication == null || videoShowFullPageView.mApplication !is VideoShowApp || videoShowFullPageView.videoViewContainer == null || videoShowFullPageView.closeVideoViewListener == null) {
                    return
                }
                // The videoView!! reads from here on rely on the early return above, which found
                // videoView non-null.
                val videoView2 = videoShowFullPageView.videoView!!
                val currentVideoProgress: Long?
                if (videoView2.currentVideoProgress == null) {
                    currentVideoProgress = 0L
                } else {
                    val videoView7 = videoShowFullPageView.videoView!!
                    currentVideoProgress = videoView7.currentVideoProgress
                }
                val videoView3 = videoShowFullPageView.videoView!!
                val currentMode: Int
                // With no control bar the mode falls back to 2. The guard above already returns in
                // that case, so in practice the mode comes from the control bar.
                if (videoView3.currentControlBar == null) {
                    BaseControlBar.defaultValue
                    currentMode = 2
                } else {
                    val videoView4 = videoShowFullPageView.videoView!!
                    val currentControlBar = videoView4.currentControlBar!!
                    currentMode = currentControlBar.currentMode
                }
                val videoView5 = videoShowFullPageView.videoView!!
                val videoNextCount = videoView5.videoNextCount
                // The PipStatus carries the full page player's mode, next count and progress into
                // the new VideoShowView.
                val pipStatus = PipStatus(currentMode, videoNextCount, currentVideoProgress!!)
                val mApplication = videoShowFullPageView.mApplication
                val videoShowApp = mApplication as VideoShowApp
                val videoView6 = videoShowFullPageView.videoView!!
                val v = videoView6.currentMediaPosition
                val mUserInfo = videoShowFullPageView.mUserInfo
                val str = videoShowFullPageView.bookListType
                val str2 = videoShowFullPageView.channelId
                val parentMid = this.parentMid
                val arrayList = this.mediaList as ArrayList<MediaShowInfo>
                // The current activity is copied into videoShowApp.activity, which all later steps
                // read. Nothing happens when it is null or finishing.
                val objectRef = videoShowApp.currentActivity
                videoShowApp.activity = objectRef
                if (objectRef != null && !objectRef.isFinishing) {
                    // Below API 23, overlays need no runtime grant, so canDrawOverlays stays true
                    // and the floating view path runs directly.
                    val sdkInt = Build.VERSION.SDK_INT
                    var canDrawOverlays = true
                    if (sdkInt >= 23) {
                        canDrawOverlays = Settings.canDrawOverlays(videoShowApp)
                    }
                    if (!canDrawOverlays) {
                        if (sdkInt >= 23) {
                            // The package URI points the settings screen at this app's entry. The
                            // request starts only if some activity resolves the intent, and its
                            // result returns with videoShowApp.requestCode. This path builds no
                            // view, sets no pipRestorer and calls no trigger listener.
                            val parse =
                                Uri.parse("package:" + videoShowApp.applicationContext.packageName)
                            val intent =
                                Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", parse)
                            val objectRef2 = videoShowApp.activity
                            if (objectRef2 != null && intent.resolveActivity(objectRef2.packageManager) != null) {
                                videoShowApp.activity!!.startActivityForResult(
                                    intent,
                                    videoShowApp.requestCode
                                )
                            }
                        }
                    } else {
                        val mediaListOther = this.mediaListOther as ArrayList<MediaSubtitleInfo>
                        // The new VideoShowView is stored on the app before the floating view
                        // check, so it replaces any earlier one even when FontCacheHelper.pipView
                        // is already set.
                        videoShowApp.videoShowView = VideoShowView(
                            videoShowApp.activity!!, null,
                            str, str2, true, parentMid,
                            v, pipStatus, arrayList, mediaListOther, null
                        )
                        val componentActivity = videoShowApp.activity!!
                        val videoShowView = videoShowApp.videoShowView!!
                        // The whole floating view setup, including adding it to the window, runs
                        // only when FontCacheHelper.pipView is null.
                        if (FontCacheHelper.pipView == null) {
                            val videoShowAction = VideoShowAction(videoShowView, 0)
                            val videoShowPIPView = VideoShowPIPView(componentActivity)
                            // The view starts with click mode -1 and video mode 2. Its globalMode
                            // is the full page player's mode, which updateViewsForMode applies
                            // below.
                            videoShowPIPView.currentClickMode = -1
                            BaseControlBar.defaultValue
                            videoShowPIPView.currentVideoMode = 2
                            videoShowPIPView.globalMode = currentMode
                            // Inflating with videoShowPIPView as root attaches the layout to it,
                            // so the child views can be found from view2 or from videoShowPIPView.
                            val view2 = View.inflate(
                                videoShowPIPView.context,
                                R.layout.video_show_pip_view,
                                videoShowPIPView
                            )
                            view2.findViewById<ConstraintLayout>(R.id.cl_pip_player)
                            videoShowPIPView.frameLayout = view2.findViewById(R.id.fl_video_view)
                            videoShowPIPView.titleText = view2.findViewById(R.id.tv_pip_title)
                            videoShowPIPView.timeText = view2.findViewById(R.id.tv_pip_author)
                            videoShowPIPView.controlsLayout = view2.findViewById(R.id.cl_pip_next)
                            videoShowPIPView.progressWheel = view2.findViewById(R.id.pw_progressbar_next)
                            view2.findViewById<ImageView>(R.id.exo_next)
                            // iv_close goes into ivPipCover, the view's only other ImageView field.
                            videoShowPIPView.ivPipCover = view2.findViewById(R.id.iv_close)
                            videoShowPIPView.ivPipPlayPause = view2.findViewById(R.id.iv_pip_play_pause)
                            videoShowPIPView.timeBar = videoShowPIPView.findViewById(R.id.pip_time_bar)
                            // The close image gets ClickActionListener 13, built with the floating
                            // view and a VideoShowAction for the player.
                            val imageView = videoShowPIPView.ivPipCover!!
                            imageView.setOnClickListener(
                                ClickActionListener(
                                    13,
                                    videoShowPIPView,
                                    videoShowAction
                                )
                            )
                            val progressWheel = videoShowPIPView.progressWheel!!
                            progressWheel.setProgress(100)
                            videoShowPIPView.updateViewsForMode(videoShowPIPView.globalMode)
                            val imageView2 = videoShowPIPView.ivPipPlayPause!!
                            // These listeners on play/pause and the next layout are replaced
                            // further down, because a view keeps only its last click listener. The
                            // replacements are ClickActionListener 14 and VideoShowClickListener
                            // 1.
                            imageView2.setOnClickListener(PipClickListener(videoShowPIPView, 0))
                            val constraintLayout = videoShowPIPView.controlsLayout!!
                            constraintLayout.setOnClickListener(
                                PipClickListener(
                                    videoShowPIPView,
                                    1
                                )
                            )
                            // Stored before the code below, which reads the view back through
                            // FontCacheHelper.pipView!!, so this assignment must stay ahead of
                            // those reads.
                            FontCacheHelper.pipView = videoShowPIPView
                            // A tap anywhere else on the floating view goes to
                            // VideoShowClickListener 0 for the player.
                            videoShowPIPView.setOnClickListener(VideoShowClickListener(videoShowView, 0))
                            // The current item's mid goes to the view's callBack only when a current
                            // media item is set.
                            if (videoShowView.currentMediaInfo != null) {
                                val currentMediaInfo = videoShowView.currentMediaInfo!!
                                videoShowView.callBack?.invoke(currentMediaInfo.id)
                            }
                            val m2 = FontCacheHelper.pipView!!
                            m2.mVideoView = videoShowView
                            // The three listeners are raw Java function types, hence the casts.
                            @Suppress("UNCHECKED_CAST")
                            videoShowView.setPlayerStatusListener(
                                PipStatusAction(m2) as (Int) -> Unit,
                                PlaybackCallback(m2, 0) as (String, Long, Long) -> Unit,
                                ActionCallback(m2, 8) as (String, String) -> Unit
                            )
                            val playPauseButton = m2.ivPipPlayPause
                            playPauseButton?.setOnClickListener(ClickActionListener(14, m2, videoShowView))
                            val nextLayout = m2.controlsLayout
                            nextLayout?.setOnClickListener(VideoShowClickListener(videoShowView, 1))
                            val flVideoViewContainer = m2.frameLayout
                            // The player is placed inside the floating view's frame, and both
                            // backgrounds are made transparent.
                            flVideoViewContainer?.addView(videoShowView)
                            val flVideoViewContainer2 = m2.frameLayout
                            flVideoViewContainer2?.setBackgroundColor(Color.TRANSPARENT)
                            videoShowView.setBackgroundColor(Color.TRANSPARENT)
                            // "window" is the value of Context.WINDOW_SERVICE. The manager is
                            // wrapped in a SearchHistoryHolder stored in
                            // FontCacheHelper.windowHolder so other code can reach it.
                            val windowManager = componentActivity.getSystemService("window") as WindowManager
                            val searchHistoryHolder = SearchHistoryHolder(0)
                            searchHistoryHolder.value = windowManager
                            FontCacheHelper.windowHolder = searchHistoryHolder
                            // The window add is skipped for a finishing activity. Any exception
                            // from adding the view, updating its layout or notifying listeners is
                            // printed and saved as a crash log instead of leaving invoke.
                            if (!componentActivity.isFinishing) {
                                try {
                                    val l = FontCacheHelper.windowHolder!!
                                    val m3 = FontCacheHelper.pipView!!
                                    l.addToWindow(m3)
                                val l2 = FontCacheHelper.windowHolder!!
                                val m4 = FontCacheHelper.pipView!!
                                // The params are read after addToWindow and must be
                                // WindowManager.LayoutParams, otherwise the cast throws inside the
                                // try. Setting x and y to 0 and calling updateViewLayout puts the
                                // window at offset 0,0.
                                val layoutParams = m4.layoutParams as WindowManager.LayoutParams
                                layoutParams.x = 0
                                layoutParams.y = 0
                                (l2.value as WindowManager).updateViewLayout(m4, layoutParams)
                                // Each shared MultiTaskHelper listener is notified once the view
                                // is in the window, and null entries are skipped.
                                for (listener in MultiTaskHelper.getSharedInstance().listeners as ArrayList<ActionListener?>) {
                                    listener?.onAction()
                                }
                                } catch (e2: Exception) {
                                    e2.printStackTrace()
                                    CrashReporter.saveCrashLog(componentActivity, e2)
                                }
                            }
                        }
                        // pipRestorer keeps the app, ids, lists, position, parentMid and user
                        // info. It is set whether or not a new floating view was built.
                        FontCacheHelper.pipRestorer =
                            PlayerStartCallback(videoShowApp, str, str2,
                                arrayList, v, parentMid, mediaListOther, mUserInfo)
                        // The full page view's nullable trigger listener runs last, after the
                        // floating view work.
                        videoShowFullPageView.triggerPIPViewListener?.invoke()
                    }
                }
            }
        }
    }
}
