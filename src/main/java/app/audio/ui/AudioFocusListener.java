/*
 * Implements the audio focus callback but ignores every focus change.
 */
package app.audio.ui;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
   @Override
   public final void onAudioFocusChange(int focusChange) {
   }
}
