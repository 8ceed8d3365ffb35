/*
 * Runs one player-screen action picked by a numeric code when invoked as a no-argument function.
 * Code 0 tears down the picture-in-picture overlay held in FontCacheHelper and notifies the close
 * observers. Codes 1 to 4 play, pause, or click the controller's previous and next buttons. Code 5
 * puts the VR view into fullscreen stereo and posts a follow-up action after 500 ms. Any other
 * code flips FontCacheHelper.isFullScreen and sets the activity orientation to match.
 */
package app.player

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.WindowManager
import androidx.lifecycle.h0_2
import com.example.pubushow.VideoShowView
import com.google.vr.sdk.widgets.common.VrWidgetView
import app.fontcache.FontCacheHelper
import fcmtoken.MultiTaskHelper
import app.util.SearchHistoryHolder
import app.pipevents.PipCloseObserver

class VideoShowAction(val view: VideoShowView, val action: Int) : () -> Unit {
   override fun invoke() {
      when (action) {
         0 -> {
            val pipView = FontCacheHelper.pipView
            if (pipView != null) {
               // The video view is detached from the overlay even when no window holder exists.
               pipView.frameLayout?.removeView(view)
               pipView.mVideoView = null
            }
            val holder: SearchHistoryHolder? = FontCacheHelper.windowHolder
            if (holder != null) {
               val pipOverlay = FontCacheHelper.pipView
               if (pipOverlay != null) {
                  // The overlay is removed from the window only while attached. The reference is
                  // cleared and observers are notified either way, but only when both the holder
                  // and the overlay exist.
                  if (pipOverlay.parent != null) (holder.value as WindowManager).removeView(pipOverlay)
                  FontCacheHelper.pipView = null
                  for (l in MultiTaskHelper.getSharedInstance().listeners as ArrayList<PipCloseObserver?>) {
                     // Null observer entries are skipped.
                     l?.onPipClosed()
                  }
               }
            }
         }
         // the notification's play and pause act on the player itself (resumeMedia and pauseMedia only follow the
         // screen's lifecycle, which leaves an audio item playing in the background)
         1 -> view.play()
         2 -> view.pause()
         // Using performClick runs the buttons' own handlers. Nothing happens if the player,
         // controller or button is null.
         3 -> view.playerView?.controller?.exoPreviousPlay?.performClick()
         4 -> view.playerView?.controller?.exoNextPlay?.performClick()
         5 -> {
            view.vrVideoView?.apply {
               displayMode = VrWidgetView.DisplayMode.FULLSCREEN_STEREO
            }
            // The follow-up is posted even when there is no VR view.
            view.postDelayed(h0_2(view, 22), 500L)
         }

         else -> {
            // The flag is flipped before the orientation is chosen. Leaving fullscreen always
            // returns to portrait.
            val wasFullScreen = FontCacheHelper.isFullScreen
            FontCacheHelper.isFullScreen = !wasFullScreen
            if (!wasFullScreen) {
               val activity = view.context as Activity
               val videoSection = view.currentMediaInfo?.video
               if (view.currentMediaInfo?.type != 1 && videoSection != null) {
                  // Width equal to height counts as landscape, e.g. 1080x1080. Type 1 or a missing
                  // video section gives portrait. videoOrientation is 1 for portrait and 2
                  // for landscape.
                  if (videoSection.width!! >= videoSection.height!!) {
                     activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                     view.videoOrientation = 2
                  } else {
                     activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                     view.videoOrientation = 1
                  }
               } else {
                  activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                  view.videoOrientation = 1
               }
               // The layout is updated only after videoOrientation has been set, in both branches.
               view.videoShowFullPageView?.updateLayoutForOrientation()
            } else {
               (view.context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
               view.videoOrientation = 1
               view.videoShowFullPageView?.updateLayoutForOrientation()
            }
         }
      }
   }

}
