/*
 * Completes TextToSpeech setup for the narration activity and drives speaking one paragraph at a
 * time. onInit applies language, pitch and rate, sets a missing paragraphIndex to the first line,
 * speaks from there and attaches a TtsProgressListener. That listener's onDone advances the index
 * and calls speakSentence again, so both classes share the activity's paragraphIndex, ttsStatus,
 * ttsContent and stateAction handler. A null engine or an error status posts a TtsUiTask that
 * shows the unsupported-TTS dialog instead.
 */
package epub.tts;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.speech.tts.TextToSpeech;

import app.tts.TtsContentKeys;

import com.caldenor.epubreader.epubTtsMVP.view.EpubTTSActivity;

import java.util.HashMap;
import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final EpubTTSActivity activity;
    /**
     * Action code passed to the first speakSentence call and to the progress listener.
     */
    public final int startIndex;

    public TtsInitListener(EpubTTSActivity epubTTSActivity, int i) {
        this.activity = epubTTSActivity;
        this.startIndex = i;
    }

    public final void speakSentence(int i) {
        EpubTTSActivity epubTTSActivity = this.activity;
        // The argument is an action code compared with the activity's ACTION_ constants, and
        // ACTION_PAUSE makes the call do nothing.
        if (i != epubTTSActivity.ACTION_PAUSE) {
            new HashMap().put("utteranceId", "utteranceId");
            Message message = new Message();
            message.what = 2;
            // Message what 2 goes out before every speak attempt. Message what 1, carrying the
            // index, goes out just before speech; the stateAction handler decides what each means.
            epubTTSActivity.stateAction.sendMessage(message);
            epubTTSActivity.ttsStatus = epubTTSActivity.ACTION_PLAY;
            // The index is autoboxed to an Integer key. A missing key returns null, which is not
            // "", so it falls through to the speak branch.
            if ("".equals((String) epubTTSActivity.ttsContent.get(epubTTSActivity.paragraphIndex))) {
                // Skip empty lines in the current direction
                if (i == epubTTSActivity.ACTION_PREVIOUS) {
                    epubTTSActivity.paragraphIndex--;
                    // The recursion repeats until it finds a non-empty line in that direction. If
                    // index 4 is "" and index 5 is "B" under play, index 5 is spoken.
                    speakSentence(i);
                } else {
                    epubTTSActivity.paragraphIndex++;
                    speakSentence(i);
                }
                if (epubTTSActivity.presenter == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("presenter");
                    throw null;
                } else if (TtsContentKeys.hasNoKeyAbove(epubTTSActivity.ttsContent, epubTTSActivity.paragraphIndex)) {
                    // After the skip, an index that TtsContentKeys.hasNoKeyAbove reports wraps
                    // back to 0.
                    epubTTSActivity.paragraphIndex = 0;
                }
            } else {
                Message message2 = new Message();
                message2.what = 1;
                message2.obj = Integer.valueOf(epubTTSActivity.paragraphIndex);
                epubTTSActivity.stateAction.sendMessage(message2);
                TextToSpeech textToSpeech = epubTTSActivity.tts;
                kotlin.jvm.internal.Intrinsics.checkNotNull(textToSpeech);
                // Queue mode 0 is QUEUE_FLUSH, which drops anything still queued. Every utterance
                // reuses the id "utteranceId", so progress callbacks track position through
                // paragraphIndex.
                textToSpeech.speak((CharSequence) epubTTSActivity.ttsContent.get(Integer.valueOf(epubTTSActivity.paragraphIndex)), 0, null, "utteranceId");
            }
        }
    }

    @Override
    public final void onInit(int i) {
        EpubTTSActivity epubTTSActivity = this.activity;
        if (epubTTSActivity.tts != null) {
            if (i == 0) {
                Locale TRADITIONAL_CHINESE = Locale.TRADITIONAL_CHINESE;
                // Only a result of 1 (LANG_COUNTRY_AVAILABLE) switches the voice; other results
                // keep the engine default.
                if (epubTTSActivity.tts.isLanguageAvailable(TRADITIONAL_CHINESE) == 1) {
                    TextToSpeech textToSpeech = epubTTSActivity.tts;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(textToSpeech);
                    textToSpeech.setLanguage(TRADITIONAL_CHINESE);
                }
                TextToSpeech textToSpeech2 = epubTTSActivity.tts;
                kotlin.jvm.internal.Intrinsics.checkNotNull(textToSpeech2);
                Context mContext = epubTTSActivity.getMContext();
                if (mContext != null) {
                    textToSpeech2.setPitch(android.support.v4.media.session.MediaSettings.getTtsPitch(mContext));
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
            }
            // Status -1 is TextToSpeech.ERROR and 0 is SUCCESS. Any other status skips the
            // language and pitch step but still reaches the rate and playback setup below.
            if (i == -1) {
                Activity activity = epubTTSActivity.getMActivity();
                if (activity != null) {
                    activity.runOnUiThread(new TtsUiTask(epubTTSActivity, 0));
                    return;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                throw null;
            }
            Context mContext2 = epubTTSActivity.getMContext();
            if (mContext2 != null) {
                float l = android.support.v4.media.session.MediaSettings.getTtsSpeechRate(mContext2);
                TextToSpeech textToSpeech3 = epubTTSActivity.tts;
                kotlin.jvm.internal.Intrinsics.checkNotNull(textToSpeech3);
                textToSpeech3.setSpeechRate(l);
                // -1 means no paragraph has been chosen yet, so playback starts at the first line.
                if (epubTTSActivity.paragraphIndex == -1) {
                    epubTTSActivity.paragraphIndex = 0;
                }
                int i2 = this.startIndex;
                speakSentence(i2);
                TextToSpeech textToSpeech4 = epubTTSActivity.tts;
                kotlin.jvm.internal.Intrinsics.checkNotNull(textToSpeech4);
                textToSpeech4.setOnUtteranceProgressListener(new TtsProgressListener(epubTTSActivity, this, i2));
                return;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        Activity activity2 = epubTTSActivity.getMActivity();
        if (activity2 != null) {
            activity2.runOnUiThread(new TtsUiTask(epubTTSActivity, 1));
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            throw null;
        }
    }
}
