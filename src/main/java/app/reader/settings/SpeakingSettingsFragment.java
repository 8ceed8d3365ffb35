/*
 * Settings screen for text-to-speech pitch and speed. The speech field holds a single TextToSpeech
 * engine that is created on attach, silenced when the view is destroyed and shut down on detach.
 * The pitch and speed sliders start at the stored values. Through TtsSeekListener they save new
 * values and call restartSpeech, which plays a sample sentence again, and the sample button is
 * wired to a TtsClickListener. restartSpeech, TtsInitListener and the lifecycle methods all read
 * the same speech field.
 */
package app.reader.settings;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.media.session.MediaSettings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pubushow.R;
import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.prisaria.MainApp;

import java.util.HashMap;
import java.util.Locale;

import app.digest.BaseFragment;
import app.util2.AppUtils;

public final class SpeakingSettingsFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;
    public TextToSpeech speech;
    public SeekBar speedBar;
    public RelativeLayout contentLayout;
    /**
     * Kept as a field with mode 0 (speed) and attached to the speed bar in onCreateView.
     */
    public final TtsSeekListener speedListener;

    public SpeakingSettingsFragment() {
        this.speedListener = new TtsSeekListener(this, 0);
    }

    /**
     * Shows a message from the custom toast layout. Duration 0 is Toast.LENGTH_SHORT and gravity
     * 17 is Gravity.CENTER, with no offset.
     */
    public static final void showToast(SpeakingSettingsFragment speakingSettingsFragment, String string) {
        View view = speakingSettingsFragment.getLayoutInflater().inflate(R.layout.custom_toast, null);
        ((TextView)view.findViewById(R.id.tv_message)).setText((CharSequence)string);
        Toast toast = new Toast(speakingSettingsFragment.context);
        toast.setView(view);
        toast.setDuration(0);
        toast.setGravity(17, 0, 0);
        toast.show();
    }

    /**
     * Speaks the sample string in Traditional Chinese, using the pitch and rate read from settings
     * at the moment of the call. Queue mode 0 is QUEUE_FLUSH, so anything still queued is dropped.
     */
    public static final void speakSample(SpeakingSettingsFragment speakingSettingsFragment, TextToSpeech textToSpeech) {
        new HashMap<>().put("utteranceId", "messageID");
        textToSpeech.setLanguage(Locale.TRADITIONAL_CHINESE);
        textToSpeech.setPitch(MediaSettings.getTtsPitch(speakingSettingsFragment.context));
        textToSpeech.setSpeechRate(MediaSettings.getTtsSpeechRate(speakingSettingsFragment.context));
        textToSpeech.speak(speakingSettingsFragment.getString(com.caldenor.library.R.string.TTSSample), 0, null, null);
    }

    /**
     * When an engine exists, speech in progress is stopped and the sample is played again.
     * Otherwise a new engine is built on the configured engine, and TtsInitListener speaks the
     * sample once it is ready, because the engine cannot speak before its init callback.
     */
    public final void restartSpeech() {
        if (this.speech != null) {
            TextToSpeech textToSpeech = this.speech;
            if (textToSpeech.isSpeaking()) {
                TextToSpeech textToSpeech2 = this.speech;
                textToSpeech2.stop();
                TextToSpeech textToSpeech3 = this.speech;
                speakSample(this, textToSpeech3);
                return;
            }
            TextToSpeech textToSpeech4 = this.speech;
            speakSample(this, textToSpeech4);
            return;
        }
        this.speech = new TextToSpeech(this.context, new TtsInitListener(this), MediaSettings.getTtsEngine(this.getActivity()));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // An engine built here speaks nothing when it becomes ready.
        this.speech = new TextToSpeech(context, (TextToSpeech.OnInitListener)new EmptyTtsInitListener(), MediaSettings.getTtsEngine(this.getActivity()));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        int n = 0;
        View view = inflater.inflate(com.caldenor.prisaria.R.layout.fragment_settings_speaking, viewGroup, false);
        this.contentLayout = (RelativeLayout)view.findViewById(com.caldenor.prisaria.R.id.rl_content);
        // On extra-large screens the content is inset by 96 dp on each side.
        if (AppUtils.isXLarge(this.context) && this.contentLayout != null) {
            this.contentLayout.setPadding(MainApp.dpToPx(96), 0, MainApp.dpToPx(96), 0);
        }
        BaseGlobalToolBar toolBar = (BaseGlobalToolBar)view.findViewById(R.id.title_bar);
        toolBar.setBtnBackMode(this.getString(com.caldenor.library.R.string.SpeakingSettings));
        toolBar.getBtnBack().setOnClickListener(new TtsClickListener(this, 1));
        SeekBar pitchBar = (SeekBar)view.findViewById(com.caldenor.prisaria.R.id.pitchSeekerBar);
        // The pitch bar covers 0 to 150, which is the stored pitch in hundredths minus 50: pitch
        // 1.0 gives 100 − 50 = 50, and the two ends stand for pitch 0.5 and 2.0.
        pitchBar.setMax(150);
        float f = MediaSettings.getTtsPitch(this.context) * 100;
        // The int cast truncates, so a stored pitch of 1.234 shows as 123 − 50 = 73.
        pitchBar.setProgress((int)f - 50);
        pitchBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)new TtsSeekListener(this, 1));
        this.speedBar = (SeekBar)view.findViewById(R.id.sb_speech_speed);
        if (this.speedBar != null) {
            this.speedBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)this.speedListener);
        }
        // map the stored speech rate to a step of the speed bar, 2 (normal) for unknown rates
        f = MediaSettings.getTtsSpeechRate(this.context);
        // n starts at 0, so a rate of exactly 0.5 selects the first step. Comparisons are exact,
        // so a rate such as 1.2 falls to the default step.
        if (f != 0.5f) {
            if (f == 0.75f) {
                n = 1;
            } else {
                n = 2;
                if (f != 1.0f) {
                    if (f == 1.5f) {
                        n = 3;
                    } else if (f == 2.0f) {
                        n = 4;
                    }
                }
            }
        }
        if (this.speedBar != null) {
            this.speedBar.setProgress(n);
        }
        ImageButton sampleButton = (ImageButton)view.findViewById(com.caldenor.prisaria.R.id.sampleButton);
        if (AppUtils.isXLarge(this.context)) {
            // On extra-large screens the sample button is widened to 285 dp.
            sampleButton.getLayoutParams().width = MainApp.dpToPx(285);
        }
        sampleButton.setOnClickListener(new TtsClickListener(this, 0));
        return view;
    }

    @Override
    public final void onDestroyView() {
        TextToSpeech textToSpeech = this.speech;
        // Destroying the view only silences the engine; it stays alive until onDetach.
        if (textToSpeech != null && textToSpeech.isSpeaking()) {
            TextToSpeech textToSpeech2 = this.speech;
            textToSpeech2.stop();
        }
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        if (this.speech != null) {
            // shutdown releases the engine, and clearing the field makes a later restartSpeech
            // build a new one.
            this.speech.shutdown();
            this.speech = null;
        }
        super.onDetach();
    }
}
