/*
 * Relays broadcasts to one VideoShowView. Lifecycle actions save playback progress, sleep-timer
 * ticks rewrite the countdown text, and sleep-mode changes update the timer icon and may play or
 * pause. The receiver keeps no state of its own. Each branch reads the view's current media info,
 * PiP flag and control bars at the moment the broadcast arrives. The VR control bar is used when
 * the media type is 2, and the player view's controller otherwise. In PiP mode, sleep-mode changes
 * drive the PiP view from FontCacheHelper instead.
 */
package com.example.pubushow

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.TextView
import app.analytics.PlaybackAction
import app.analytics.SleepTimerOption
import app.fontcache.FontCacheHelper

class VideoShowViewReceiver(private val videoView: VideoShowView) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Foreground, background and destroyed actions all lead to the same progress save.
        if (intent?.action == "ENTER_FOREGROUND") {
            videoView.saveMediaProgress()
        }else if (intent?.action == "ENTER_BACKGROUND") {
            videoView.saveMediaProgress()
        }else if (intent?.action == "DESTROYED") {
            videoView.saveMediaProgress()
        }else if(intent?.action == "sleep_timer_update"){
            // A missing extra reads as 0, which formats as 00:00. Nothing is shown when there is
            // no current media.
            val duration = intent.getLongExtra("timerDuration",0L)
            videoView.currentMediaInfo?.let { currentMediaInfo ->
                val exoPlayTime: TextView? = if (currentMediaInfo.type == 2){
                    videoView.controlVRView?.tvSleepTime
                }else{
                    videoView.playerView?.controller?.tvSleepTime
                }

                // duration is split as seconds. For 3725: 1 hour, remainder 125, which gives 2
                // minutes and 5 seconds, shown as 01:02:05. Under an hour, for example 125, only
                // minutes and seconds appear: 02:05.
                val time = if(duration >= 3600) {
                    val hours = duration/3600
                    val minutes = duration%3600
                    val minute = minutes  /60
                    val second = minutes  %60
                    String.format("%02d:%02d:%02d",hours,minute,second)
                } else{
                    val minutes = duration%3600
                    val minute = minutes  /60
                    val second = minutes  %60
                    String.format("%02d:%02d",minute,second)
                }
                exoPlayTime?.let { it.text = time }
            }
        }else if(intent?.action == "sleep_mode_change"){
            val mode = intent.getSerializableExtra("sleepMode") as? SleepTimerOption
            val isNeedPlay = intent.getSerializableExtra("isNeedPlay") as? PlaybackAction
            // Both extras must be present and of the expected enum types, otherwise the broadcast
            // is ignored.
            if (mode != null && isNeedPlay != null){
                val currentMediaInfo = videoView.currentMediaInfo
                if (videoView.pipMode) {
                    FontCacheHelper.getPipView()?.let {
                        // Because let is inline, this return exits onReceive, so SKIP changes
                        // nothing in PiP.
                        if (isNeedPlay == PlaybackAction.SKIP) return
                            if (isNeedPlay == PlaybackAction.PLAY){
                                videoView.resumeMedia()
                                it.ivPipPlayPause?.setImageResource(R.drawable.ic_playermini_reader_pause_white)
                                // PLAY sets both mode fields of the PiP view to 3 alongside the
                                // pause icon; the other branch sets them to 2 alongside the play
                                // icon.
                                it.currentClickMode = 3
                                it.currentVideoMode = 3
                            }else{
                                videoView.pauseMedia()
                                it.ivPipPlayPause?.setImageResource(R.drawable.ic_playermini_reader_play_white)
                                it.currentClickMode = 2
                                it.currentVideoMode = 2
                        }
                    }
                }else if (currentMediaInfo != null){
                    val controllerBar: BaseControlBar? = if (currentMediaInfo.type == 2){
                        videoView.controlVRView
                    }else{
                        videoView.playerView?.controller
                    }
                    controllerBar?.let {
                        val exoPlayTime = it.tvSleepTime
                        // The text is cleared first, so only END_OF_CHAPTER leaves a label; every
                        // mode except OFF shows the orange icon.
                        exoPlayTime?.text = ""
                        if (mode == SleepTimerOption.OFF) {
                            it.exoSleepTimer?.setImageResource(R.drawable.icon_timer_white)
                        } else if (mode == SleepTimerOption.END_OF_CHAPTER) {
                            exoPlayTime?.text = controllerBar.context.getString(R.string.endOfChapter)
                            it.exoSleepTimer?.setImageResource(R.drawable.icon_timer_orange)
                        } else {
                            it.exoSleepTimer?.setImageResource(R.drawable.icon_timer_orange)
                        }
                    }
                    // The icon and label are updated even for SKIP; only the play or pause step is
                    // skipped.
                    if (isNeedPlay == PlaybackAction.SKIP) return
                    if (isNeedPlay == PlaybackAction.PLAY){
                        // Playback is switched by performClick on the bar's own buttons, so the
                        // same click handling as a tap runs. Nothing happens if the bar is
                        // missing.
                        controllerBar?.playButton?.performClick()
                    }else{
                        controllerBar?.pauseButton?.performClick()
                    }
                }
            }

        }
    }
}
