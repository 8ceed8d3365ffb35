/*
 * Turns VR video widget events into the control view's mode and status changes, mostly through
 * currentMode and setControllerMode. A load error sets mode 5 on connection problems, and
 * otherwise records a failure and sets controller mode 1. A load success and the first new frame
 * after it set mode 2, and later frames set mode 3. Completion sets mode 2 and may move to the
 * next playlist item. The firstFrame field links onLoadSuccess and onNewFrame: each successful
 * load resets it, so only the first frame after that load counts as first. Each frame also stores
 * its formatted time text in AppUtils.subPath.
 */
package app.player

import android.view.View
import com.example.pubushow.CustomVRPlayerControlView
import com.example.pubushow.subtitle.VRVideoSubtitleView
import com.google.android.exoplayer2.ui.TimeBar
import com.google.android.exoplayer2.util.Util
import com.google.vr.sdk.widgets.common.VrWidgetView
import com.google.vr.sdk.widgets.video.VrVideoEventListener
import app.download.BookDownloader
import app.log.DebugUtils
import app.sync.AppUtils

class VRVideoEventHandler(
    val controlView: CustomVRPlayerControlView
) : VrVideoEventListener() {
    /**
     * Starts true, so frames that arrive before any load success also begin with mode 2.
     */
    var firstFrame = true
    override fun onClick() {
       controlView.vrVideoView?.let {
          // Taps act only in FULLSCREEN_STEREO. Mode 2 clicks the play button and any other mode
          // clicks pause, so the buttons' own click handlers do the work.
          if (it.displayMode == VrWidgetView.DisplayMode.FULLSCREEN_STEREO) {
             when (controlView.currentMode) {
                2 -> controlView.playButton?.performClick()
                else -> controlView.pauseButton?.performClick()
             }
          }
       }
    }

    override fun onCompletion() {
        // A null mediaInfo counts as false here. When the flag is true, completion does nothing at
        // all.
        if (controlView.mediaInfo?.shouldShowPurchaseAfterPlayed != true) {
            controlView.currentVRVideoStatus = controlView.VRVIDEO_STATUS_END
            controlView.setControllerMode(2)
            val currentMediaType = controlView.currentMediaType
            val mediaListSize = controlView.mediaListSize
            // Media type 1 never advances the playlist.
            if (currentMediaType != 1) {
                // With 3 items, position 1 advances to 2, but position 2 stays put.
                // playedNextMedia is set only when a trigger exists.
                if (controlView.mediaListPosition < mediaListSize - 1) {
                    controlView.mediaListPosition++
                    controlView.triggerPlayingNextVideo?.apply {
                        onIndexChanged(controlView.mediaListPosition)
                        controlView.playedNextMedia = true
                    }
                }
            }
            // Mode 2 is set whether or not the playlist advanced.
            controlView.currentMode = 2
            controlView.nextView?.apply { setVisibility(View.VISIBLE) }
            controlView.danmakuView?.apply {
                pause()
            }
        }
    }

    override fun onLoadError(errorString: String?) {
        controlView.videoLoadSuccess = false
        // The listener hears about the failure before the error is classified.
        controlView.mloadVideoFinishListener?.invoke(false)
        errorString?.also {
            DebugUtils.uploadInBackground(controlView.context, "user", " errorString $it")
        }
        // A connection message or a missing network both give mode 5, and in that branch the
        // status is not set to FAIL.
        if (errorString?.contains("Unable to connect to") == true || !BookDownloader.getInstance()
                .isNetworkConnected(controlView.context)
        ) {
            controlView.setControllerMode(5)
            controlView.currentMode = 5
        } else {
            controlView.currentVRVideoStatus = controlView.VRVIDEO_STATUS_FAIL
            // During a seek the failure status is recorded, but both modes are left as they are.
            if (!controlView.isSeeking) {
                controlView.currentMode = 2
                controlView.setControllerMode(1)
            }
        }
    }

    override fun onLoadSuccess() {
        firstFrame = true
        controlView.mloadVideoFinishListener?.invoke(true)
        controlView.videoLoadSuccess = true
        controlView.currentVRVideoStatus = controlView.VRVIDEO_STATUS_SUCCESS
        // The time bar is set up only when the video view, duration view and time bar are all
        // present.
        controlView.vrVideoView?.let { vrVideoView ->
            controlView.exoDuration?.let { durationView ->
                controlView.timeBar?.let { timebar ->
                    controlView.setScrollTimeBarDuration(
                        controlView.currentVRVideoStatus, controlView.mediaInfo,
                        vrVideoView.currentPosition,
                        vrVideoView.duration,
                        timebar as TimeBar,
                        durationView
                    )
                }
            }
        }
        // While seeking, this neither changes the modes nor starts playback.
        if (!controlView.isSeeking) {
            controlView.setControllerMode(2)
            controlView.currentMode = 2
            controlView.startPlayback()
        }
    }

    override fun onNewFrame() {
        // With no video view, the frame is ignored.
        val vrVideoView = controlView.vrVideoView ?: return
        if (!controlView.isSeeking) {
            if (firstFrame) {
               controlView.currentMode = 2
               controlView.setControllerMode(2)
                firstFrame = false
            } else {
               controlView.currentMode = 3
               controlView.setControllerMode(3)
            }
            // Nothing about position is updated without mediaInfo. With
            // shouldShowPurchaseAfterPlayed, the shown time is offset by playTime: a position of
            // 65000 ms with a playTime of 60000 ms shows 5000 ms.
            controlView.mediaInfo?.also { mediaInfo ->
                controlView.timeBar?.also { timeBar ->
                    if (timeBar is TimeBar) {
                        timeBar.setPosition(
                            if (mediaInfo.shouldShowPurchaseAfterPlayed) vrVideoView.currentPosition - mediaInfo.playTime else vrVideoView.currentPosition
                        )
                    }
                }
                val timeText = Util.getStringForTime(
                    controlView.formatBuilder,
                    controlView.formatter,
                    if (mediaInfo.shouldShowPurchaseAfterPlayed) vrVideoView.currentPosition - mediaInfo.playTime else vrVideoView.currentPosition
                )
                controlView.exoPosition!!.text = timeText
                // The pause analytics in ControlClickListener use this as its label.
                AppUtils.subPath = timeText
                // This check runs on every frame while not seeking.
                controlView.pauseIfTrialEnded(controlView.handleCheckoutButton)

                (controlView.mlistener as VRVideoSubtitleView?)?.apply {
                    if (subtitles != null) {
                        // Cue lookup takes microseconds
                        val currentTime = videoView.currentPosition * 1000L
                        // For example, 1500 ms becomes 1,500,000 µs before the cue lookup.
                        val textCues = subtitles!!.getCues(currentTime)
                        subtitleView.setCues(textCues)
                    }
                }
            }
        }
    }
}
