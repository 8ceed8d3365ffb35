/*
 * Init callback for an engine built by restartSpeech. Once the engine is ready it speaks the
 * sample through the fragment's current speech field and ignores the status code.
 */
package app.reader.settings;

import android.speech.tts.TextToSpeech;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final SpeakingSettingsFragment fragment;

    public TtsInitListener(SpeakingSettingsFragment speakingSettingsFragment) {
        this.fragment = speakingSettingsFragment;
    }

    public final void onInit(int n) {
        int n2 = SpeakingSettingsFragment.DEFAULT_VALUE;
        SpeakingSettingsFragment speakingSettingsFragment = this.fragment;
        TextToSpeech textToSpeech = speakingSettingsFragment.speech;
        SpeakingSettingsFragment.speakSample(speakingSettingsFragment, textToSpeech);
    }
}
