/*
 * Handles the next and previous paragraph buttons of the speech popup. Both only act while the
 * engine is speaking, and each sends a handler message carrying the current paragraph index.
 */
package app.digest;

import com.caldenor.prisaria.view.DigestTTSPopUpView;

public final class TtsTouchListener implements DigestTTSPopUpView.TTSTouchListener {
    public final DigestContentFragment owner;

    public TtsTouchListener(DigestContentFragment digestContentFragment) {
        this.owner = digestContentFragment;
    }

    @Override
    public final void onNext() {
        DigestContentFragment.trackReadMode(this.owner, this.owner.context, "下一段");
        // scrollState becomes 4 even when nothing is speaking.
        this.owner.scrollState = 4;
        if (this.owner.tts != null && this.owner.tts.isSpeaking()) {
            DigestContentFragment.switchSpeakMode(this.owner, this.owner.scrollState);
            // articleToRead is keyed by the paragraph index as a string, e.g. paragraph 3 under
            // "3". A skip is sent only when the paragraph is not the last, has text and is not
            // paragraph 0.
            if (!DigestContentFragment.isLastParagraph(this.owner.articleToRead, this.owner.paragraphIndex) && !((String) this.owner.articleToRead.get(String.valueOf(this.owner.paragraphIndex))).equals("") && this.owner.paragraphIndex != 0) {
                DigestContentFragment.sendHandlerMessage(this.owner, 4, this.owner.paragraphIndex);
            }
        }
    }

    @Override
    public final void onPrevious() {
        DigestContentFragment.trackReadMode(this.owner, this.owner.context, "上一段");
        if (this.owner.tts != null && this.owner.tts.isSpeaking()) {
            // Paragraph 0 sends no message, but mode 3 is still requested.
            if (this.owner.paragraphIndex != 0) {
                DigestContentFragment.sendHandlerMessage(this.owner, 5, this.owner.paragraphIndex);
            }
            DigestContentFragment.switchSpeakMode(this.owner, 3);
        }
    }
}
