/*
 * Init callback that ignores the engine status, so an engine built with it speaks nothing when it
 * becomes ready.
 */
package app.reader.settings;

import android.speech.tts.TextToSpeech;

public final class EmptyTtsInitListener implements TextToSpeech.OnInitListener {
    public EmptyTtsInitListener() {
    }

    public final void onInit(int n) {
        int n2 = SpeakingSettingsFragment.DEFAULT_VALUE;
    }
}
