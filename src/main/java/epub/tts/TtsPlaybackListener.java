/*
 * Turns a play/pause toggle into activity calls. It reports the new state through shareNarration
 * with a state label, stores ACTION_PLAY or ACTION_PAUSE in ttsStatus, and passes that same code
 * to handleTtsAction.
 */
package epub.tts;

import android.content.Context;

import com.caldenor.epubreader.epubTtsMVP.view.EpubTTSActivity;

public final class TtsPlaybackListener implements PlayStateListener {
    public final EpubTTSActivity activity;

    public TtsPlaybackListener(EpubTTSActivity epubTTSActivity) {
        this.activity = epubTTSActivity;
    }

    public final void setPlaying(boolean z) {
        EpubTTSActivity epubTTSActivity = this.activity;
        if (z) {
            EpubTTSActivity mContext = epubTTSActivity.getMContext();
            if (mContext != null) {
                EpubTTSActivity.shareNarration(epubTTSActivity, mContext, "播放");
                // The assignment inside the argument updates ttsStatus before handleTtsAction
                // runs, so anything reading the field during that call sees the new state.
                EpubTTSActivity.handleTtsAction(epubTTSActivity, epubTTSActivity.ttsStatus = epubTTSActivity.ACTION_PLAY);
                return;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        EpubTTSActivity mContext2 = epubTTSActivity.getMContext();
        if (mContext2 != null) {
            EpubTTSActivity.shareNarration(epubTTSActivity, mContext2, "暫停");
            EpubTTSActivity.handleTtsAction(epubTTSActivity, epubTTSActivity.ttsStatus = epubTTSActivity.ACTION_PAUSE);
            return;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mContext");
        throw null;
    }
}
