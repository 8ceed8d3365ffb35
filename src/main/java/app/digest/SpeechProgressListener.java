/*
 * Drives DigestContentFragment's paragraph-by-paragraph reading. On start it posts handler message
 * 6 with the current paragraph when that matches the given index or equals 1. On done it advances
 * paragraphIndex and calls TtsInitListener.speakNext, which speaks the next paragraph and triggers
 * onDone again, until the list ends or mode 2 is set.
 */
package app.digest;

import android.speech.tts.UtteranceProgressListener;

public final class SpeechProgressListener extends UtteranceProgressListener {
    public final TtsInitListener ttsListener;
    public final int index;

    public SpeechProgressListener(TtsInitListener ttsListener, int index) {
        this.ttsListener = ttsListener;
        this.index = index;
    }

    @Override
    public void onStart(String utteranceId) {
        DigestContentFragment controller = ttsListener.owner.controller;
        // For example, with index 3, message 6 is sent when paragraphIndex is 3 or 1.
        if (controller.paragraphIndex - index == 0 || controller.paragraphIndex == 1) {
            DigestContentFragment.sendHandlerMessage(controller, 6, controller.paragraphIndex);
        }
    }

    @Override
    public void onDone(String utteranceId) {
        boolean hasText = false;
        // The loop ends once paragraphIndex reaches itemList's size.
        if (this.ttsListener.owner.controller.paragraphIndex >= this.ttsListener.owner.controller.itemList.size()) {
            return;
        }

        // Stop (mode 2) ends the reading chain here; every other mode advances.
        if (this.ttsListener.owner.controller.speakMode == 2) {
            return;
        }

        // Backward mode 3 at paragraph 0 switches to forward mode 1, so reading continues from the
        // start.
        if (this.ttsListener.owner.controller.paragraphIndex == 0
                && this.ttsListener.owner.controller.speakMode == 3) {
            this.ttsListener.owner.controller.speakMode = 1;
        }

        if (!((String) this.ttsListener.owner.controller.articleToRead.get(
                String.valueOf(this.ttsListener.owner.controller.paragraphIndex))).equals("")) {
            hasText = true;
        }

        // Message 4 is sent only for non-empty paragraphs after the first.
        if (hasText && this.ttsListener.owner.controller.paragraphIndex != 0) {

            DigestContentFragment.sendHandlerMessage(
                    this.ttsListener.owner.controller,
                    4,
                    this.ttsListener.owner.controller.paragraphIndex);
        }

        // For example, index 2 becomes 3 before speakNext reads the mode.
        this.ttsListener.owner.controller.paragraphIndex = this.ttsListener.owner.controller.paragraphIndex + 1;
        this.ttsListener.speakNext(this.ttsListener.owner.controller.speakMode);
    }

    @Override
    public void onError(String utteranceId) {
    }
}
