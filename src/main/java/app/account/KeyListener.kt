/*
 * Serves as a key listener whose behaviour is chosen by kind. Kind 0 runs a notifications keyword
 * search when a key is released in NotificationsActivity and returns false, so the key still
 * reaches its view. Every other kind changes the music volume on volume key presses, handles
 * orientation and system UI on back, and returns true, consuming every key.
 */
package app.account

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.view.KeyEvent
import android.view.View
import app.fontcache.FontCacheHelper
import app.util2.AppUtils
import com.caldenor.prisaria.memberCenterMVP.NotificationsActivity

class KeyListener(private val activity: Activity,
                  private val kind: Int) : View.OnKeyListener {

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        when (kind) {
            0 -> {
                (activity as NotificationsActivity).run {
                    if (event.action == 1) {
                        // search or enter key released
                        if (keyCode == 84 || keyCode == 66) {
                            // An empty search field leaves the current observer and results
                            // untouched.
                            if (editSearchKeyword.text.length > 0) {
                                keyword = editSearchKeyword.text.toString()
                                // The current observer is detached from notifications and the previous
                                // search results before the new query result is observed with it.
                                notificationsViewModel.notifications.removeObserver(dataObserver)
                                searchResults?.removeObserver(dataObserver)
                                // The non-null assertion relies on keyword having just been
                                // assigned from the field text.
                                searchResults = notificationsViewModel.queryNotifications(keyword!!, enabled)
                                searchResults.observe(this, dataObserver)
                            }
                        }
                    }
                }
                return false
            }
            else -> {
                val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager

                // Volume changes happen only on ACTION_DOWN, so one press moves the music stream
                // by a single step and shows the system volume UI.
                if (event.action == KeyEvent.ACTION_DOWN) when (keyCode) {
                    KeyEvent.KEYCODE_VOLUME_UP -> audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
                    KeyEvent.KEYCODE_VOLUME_DOWN -> audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
                }
                // Back is handled on both down and up events, because no action check wraps this
                // block.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (AppUtils.getOrientation(activity) != Configuration.ORIENTATION_PORTRAIT &&
                            FontCacheHelper.fullPageShowing) {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    }
                    // This is a separate check from the one above, so in portrait the system UI is
                    // restored on back whether or not a full page is showing.
                    if (AppUtils.getOrientation(activity) == Configuration.ORIENTATION_PORTRAIT) {
                        FontCacheHelper.restoreSystemUi(activity)
                    }
                }
                // Returning true marks every key as handled by this listener, including back, so
                // the view does not process it further.
                return true
            }
        }
    }
}
