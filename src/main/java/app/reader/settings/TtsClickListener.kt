/*
 * Handles clicks on the speech settings page. Action 0 stops speech if it is playing and otherwise
 * restarts it, and any other action pops the page when hosted by SettingActivity.
 */
package app.reader.settings

import android.view.View
import com.caldenor.prisaria.SettingActivity

/**
 * Click listener for the TTS (Text-To-Speech) settings page.
 */
class TtsClickListener(private val fragment: SpeakingSettingsFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // The null check comes first, so a missing speech object leads to a restart rather
            // than a throw.
            ACTION_PLAY -> if ((fragment.speech != null) && fragment.speech!!.isSpeaking()) {
                fragment.speech!!.stop()
            } else {
                fragment.restartSpeech()
            }

            // every other action leaves the page
            else -> {
                val activity = fragment.getActivity()
                if (activity is SettingActivity) activity.popFragmentOrDelay()
            }
        }
    }

    companion object {
        private const val ACTION_PLAY = 0
    }
}
