/*
 * Saves the speaking screen's slider values when a drag ends: mode 0 handles the five-step speed
 * bar and any other mode the pitch bar. After saving, both branches call restartSpeech so the new
 * setting is heard at once, and speed changes also show a toast naming the chosen step. Nothing
 * happens while the thumb moves.
 */
package app.reader.settings;

import android.content.SharedPreferences;
import android.content.Context;
import android.support.v4.media.session.MediaSettings;
import android.widget.SeekBar;

import com.example.pubushow.R;

public final class TtsSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final SpeakingSettingsFragment fragment;

    public TtsSeekListener(SpeakingSettingsFragment speakingSettingsFragment, int n) {
        this.mode = n;
        this.fragment = speakingSettingsFragment;
    }

    public final void onProgressChanged(SeekBar seekBar, int n, boolean bl) {
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        SpeakingSettingsFragment speakingSettingsFragment = this.fragment;
        int n;
        // The default branch handles pitch and returns. Case 0 is empty and leaves the switch, so
        // only mode 0 reaches the speed code below.
        switch (this.mode) {
            default: {
                if (seekBar == null) return;
                int progress = seekBar.getProgress();
                n = SpeakingSettingsFragment.DEFAULT_VALUE;
                SharedPreferences.Editor editor = speakingSettingsFragment.context.getSharedPreferences("TTSSetup", Context.MODE_PRIVATE).edit();
                // This reverses the offset used in onCreateView: progress 100 gives (100 + 50) /
                // 100 = 1.5, and 0 to 150 covers 0.5 to 2.0.
                float f = (float)(progress + 50) / 100.0f;
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.putFloat("TTSPitch", f).apply();
                speakingSettingsFragment.restartSpeech();
                return;
            }
            case 0: 
        }
        // A null seekBar gives null, which fails every check and returns without saving.
        Integer progress = seekBar != null ? Integer.valueOf(seekBar.getProgress()) : null;
        // Steps map to rates and toast labels as follows: 0 to 0.5 with "x0.5", 1 to 0.75 with
        // "x0.8", 2 to 1.0 with the localised Normal string, 3 to 1.5 with "x1.1" and 4 to 2.0
        // with "x1.3". Any other progress returns with nothing changed.
        if (progress == null || progress != 0) {
            if (progress == null || progress != 1) {
                if (progress == null || progress != 2) {
                    if (progress == null || progress != 3) {
                        if (progress == null || progress != 4) return;
                        MediaSettings.setTtsSpeechRate(speakingSettingsFragment.context, 2.0f);
                        n = SpeakingSettingsFragment.DEFAULT_VALUE;
                        speakingSettingsFragment.restartSpeech();
                        SpeakingSettingsFragment.showToast(speakingSettingsFragment, "x1.3");
                        return;
                    }
                    MediaSettings.setTtsSpeechRate(speakingSettingsFragment.context, 1.5f);
                    n = SpeakingSettingsFragment.DEFAULT_VALUE;
                    speakingSettingsFragment.restartSpeech();
                    SpeakingSettingsFragment.showToast(speakingSettingsFragment, "x1.1");
                    return;
                }
                MediaSettings.setTtsSpeechRate(speakingSettingsFragment.context, 1.0f);
                n = SpeakingSettingsFragment.DEFAULT_VALUE;
                speakingSettingsFragment.restartSpeech();
                SpeakingSettingsFragment.showToast(speakingSettingsFragment, speakingSettingsFragment.context.getResources().getString(R.string.Normal));
                return;
            }
            MediaSettings.setTtsSpeechRate(speakingSettingsFragment.context, 0.75f);
            n = SpeakingSettingsFragment.DEFAULT_VALUE;
            speakingSettingsFragment.restartSpeech();
            SpeakingSettingsFragment.showToast(speakingSettingsFragment, "x0.8");
            return;
        }
        MediaSettings.setTtsSpeechRate(speakingSettingsFragment.context, 0.5f);
        n = SpeakingSettingsFragment.DEFAULT_VALUE;
        speakingSettingsFragment.restartSpeech();
        SpeakingSettingsFragment.showToast(speakingSettingsFragment, "x0.5");
    }
}
