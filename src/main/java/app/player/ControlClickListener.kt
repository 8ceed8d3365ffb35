/*
 * Dispatches a tap on the player's controls by kind, reading and writing state that lives on the
 * CustomVRPlayerControlView. The play path runs in a fixed order: mark the first play tap, request
 * audio focus, record the network type, show the playback dialog, then check the network before
 * playback starts. The pause path sends an analytics event first and then pauses. Its label is
 * AppUtils.basePath joined to AppUtils.subPath, and VRVideoEventHandler.onNewFrame keeps subPath
 * filled with the current time text.
 */
package app.player

import app.support.AnalyticsTracker
import android.content.Context
import android.media.AudioManager
import android.view.View
import app.audio.ui.FocusListenerHolder
import com.example.pubushow.CustomVRPlayerControlView
import app.bookcase.model.DeviceUtils
import prefs.ReaderPrefs
import display.DisplayUtils
import app.sync.AppUtils

/**
 * Handles taps on a CustomVRPlayerControlView control. Kind 0 starts playback, kind 1 pauses, and
 * any other kind toggles the sound.
 */
class ControlClickListener(
    val view: CustomVRPlayerControlView,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                with(view) {
                    // The flag only ever moves from false to true here, so later taps leave it
                    // set.
                    if (!firstClickedPlayButton) {
                        firstClickedPlayButton = true
                    }
                    val audioManager =
                        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    // The focus request's result is not checked, so playback goes on whether or
                    // not focus is granted.
                    audioManager.requestAudioFocus(
                        FocusListenerHolder.focusListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                    )
                    setGAFor4G()
                    app.util3.AppUtils.showPlaybackDialog(context)
                    // With no network connection the preference check is skipped and playback
                    // starts at once.
                    if (DeviceUtils.isNetworkConnected(playButton!!.context)) {
                        // The constructor sets up the shared preferences read below
                        ReaderPrefs(context)
                        val prefs = ReaderPrefs.sharedPreferences
                        // A missing preferences object counts the same as an unset flag. In both
                        // cases the dialog is shown and playback is left to DanmakuCallback(view,
                        // 1) instead of starting here.
                        if (prefs?.getBoolean("streaming_mobile_network", false) != true) {
                            val downloadCallback = DanmakuCallback(view, 1)
                            showMobileDataDialog(context, downloadCallback as (Boolean) -> Unit)
                            return
                        }
                    }
                    // Reached when offline, or when the stored streaming_mobile_network flag is
                    // exactly true.
                    startPlayback()
                }
            }

            1 -> {
                with(view) {
                    val header = AppUtils.basePath
                    // An empty basePath suppresses the analytics event but not the pause.
                    if (header.isNotEmpty()) {
                        // Orientation 1 selects the first category string and any other value
                        // selects the second. The action and label are the same in both. For
                        // example, basePath "a" and subPath "01:23" give the label "a/01:23".
                        if (DisplayUtils.getOrientation(context) == 1) {
                            AnalyticsTracker.getInstance()
                                .sendEvent(
                                    context, "\u76f4\u5c4f\u64ad\u653e\u5668",
                                    "\u9ede\u64ca\u66ab\u505c",
                                    (header + "/" + AppUtils.subPath)
                                )
                        } else {
                            AnalyticsTracker.getInstance()
                                .sendEvent(
                                    context, "\u5168\u5c4f\u64ad\u653e\u5668",
                                    "\u9ede\u64ca\u66ab\u505c",
                                    (header + "/" + AppUtils.subPath)
                                )
                        }
                    }
                    // Pausing happens even when no event was sent.
                    pausePlayback()
                }
            }

            else -> CustomVRPlayerControlView.toggleSound(view)
        }
    }
}
