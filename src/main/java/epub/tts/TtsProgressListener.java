/*
 * Keeps narration moving in response to TextToSpeech utterance events. onStart hands TtsUiTask
 * action 3, which finds the chapter holding the current line, to a background thread. onDone
 * either ends narration at the end of the content, or advances paragraphIndex and speaks the next
 * line through the shared TtsInitListener.
 */
package epub.tts;

import android.app.Activity;
import android.speech.tts.UtteranceProgressListener;

import app.tts.TtsContentKeys;

import com.caldenor.epubreader.epubTtsMVP.view.EpubTTSActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TtsProgressListener extends UtteranceProgressListener {
    public final EpubTTSActivity activity;
    public final TtsInitListener initListener;

    public TtsProgressListener(EpubTTSActivity epubTTSActivity, TtsInitListener initListener, int i) {
        this.activity = epubTTSActivity;
        this.initListener = initListener;
    }

    @Override
    public final void onDone(String str) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "utteranceId");
        EpubTTSActivity epubTTSActivity = this.activity;
        // When isStopped is set, onDone neither advances nor resets.
        if (!epubTTSActivity.isStopped) {
            if (epubTTSActivity.presenter == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("presenter");
                throw null;
            } else if (TtsContentKeys.hasNoKeyAbove(epubTTSActivity.ttsContent, epubTTSActivity.paragraphIndex)) {
                TtsInitListener initListener = this.initListener;
                EpubTTSActivity epubTTSActivity2 = initListener.activity;
                Activity activity = epubTTSActivity2.getMActivity();
                if (activity != null) {
                    activity.runOnUiThread(new TtsUiTask(epubTTSActivity2, 2));
                    // The index is reset on the callback thread right after posting, so the UI
                    // task may run when it is already 0.
                    epubTTSActivity2.paragraphIndex = 0;
                    return;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                throw null;
            } else if (epubTTSActivity.paragraphIndex < epubTTSActivity.ttsContent.size() && epubTTSActivity.ttsStatus == epubTTSActivity.ACTION_PLAY) {
                epubTTSActivity.paragraphIndex++;
                this.initListener.speakSentence(this.activity.ACTION_PLAY);
            }
        }
    }

    @Override
    public final void onError(String str) {
    }

    @Override
    public final void onStart(String str) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "utteranceId");
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        newSingleThreadExecutor.submit(new TtsUiTask(this.activity, 3));
        // shutdown still lets the submitted task finish, after which the thread ends, so each
        // onStart gets its own short-lived thread.
        newSingleThreadExecutor.shutdown();
    }
}
