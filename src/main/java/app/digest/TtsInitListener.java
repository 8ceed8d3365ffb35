/*
 * Initialization callback for the TextToSpeech created by TtsInitTask, plus the speakNext loop.
 * onInit sets language, pitch and speech rate, speaks the first paragraph and attaches a
 * SpeechProgressListener, whose onDone calls speakNext again. All state lives on
 * DigestContentFragment: articleToRead keyed by decimal index strings, paragraphIndex and
 * speakMode. Mode 2 stops, mode 3 steps backward over empty paragraphs, and other modes step
 * forward.
 */
package app.digest;

import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
  public final TtsInitTask owner;

  public TtsInitListener(TtsInitTask owner1) {
      this.owner = owner1;
  }

  /**
   * Mode 2 does nothing. Otherwise the controller's speakMode is forced to 1, while the parameter
   * still decides this call's direction.
   */
  public void speakNext(int speakMode) {
      if (speakMode != 2) {
          Map<String, String> hashMap = new HashMap<String, String>();
          hashMap.put("utteranceId", "utteranceId");

          this.owner.controller.speakMode = 1;

          boolean hasArticle = this.owner.controller.articleToRead.get(String.valueOf(this.owner.controller.paragraphIndex)) != null;
          boolean isEmpty = !hasArticle
                  || ((String) this.owner.controller.articleToRead.get(String.valueOf(this.owner.controller.paragraphIndex))).equals("");
          // A missing or empty paragraph is skipped. Mode 3 moves back one and other modes move
          // forward. Moving back to 0 restarts from 0 with the controller's mode, now 1. For
          // example, in mode 3 at an empty paragraph 4, the index becomes 3 and, if that is not
          // the last paragraph, speakNext recurses with mode 3.
          if (isEmpty) {
              DigestContentFragment controller;
              if (speakMode == 3) {
                  int idx = this.owner.controller.paragraphIndex - 1;
                  if (idx == 0 || this.owner.controller.paragraphIndex == 0) {
                      this.owner.controller.paragraphIndex = 0;
                      this.speakNext(this.owner.controller.speakMode);
                      return;
                  }
                  this.owner.controller.paragraphIndex = idx;
              } else {
                  this.owner.controller.paragraphIndex++;
              }

              // Each run of consecutive empty paragraphs adds one recursive call.
              if (!DigestContentFragment.isLastParagraph(this.owner.controller.articleToRead, this.owner.controller.paragraphIndex)) {
                  this.speakNext(speakMode);
                  return;
              }
              // At the last paragraph the toast runs on the UI thread and message 3 is sent
              // instead of speaking.
              this.owner.controller.getActivity().runOnUiThread(new LastParagraphTask(this));
              controller = this.owner.controller;
              DigestContentFragment.sendHandlerMessage(controller, 3, controller.paragraphIndex);
              return;
          }

          DigestContentFragment controller = this.owner.controller;
          // Messages 1 and 2 both carry the paragraph about to be spoken.
          DigestContentFragment.sendHandlerMessage(controller, 1, controller.paragraphIndex);
          controller = this.owner.controller;
          DigestContentFragment.sendHandlerMessage(controller, 2, controller.paragraphIndex);

          // Themes 2 and 3 stop two paragraphs before the end of itemsCache. With 10 cached items,
          // index 8 resets to 0 and sends message 3 instead of speaking.
          boolean readerTheme = this.owner.controller.themeId == 2 || this.owner.controller.themeId == 3;
          if (!readerTheme) {
              String text = (String) this.owner.controller.articleToRead.get(String.valueOf(this.owner.controller.paragraphIndex));
              // QUEUE_FLUSH drops anything still queued; every paragraph uses the same utterance
              // id.
              this.owner.controller.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "utteranceId");
              return;
          }

          int playedSize = this.owner.controller.itemsCache.size();
          boolean nearEnd = this.owner.controller.paragraphIndex >= playedSize - 2;
          if (!nearEnd) {
              String text = (String) this.owner.controller.articleToRead.get(String.valueOf(this.owner.controller.paragraphIndex));
              this.owner.controller.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "utteranceId");
              return;
          }

          this.owner.controller.paragraphIndex = 0;
          DigestContentFragment.sendHandlerMessage(this.owner.controller, 3, 0);
      }
  }

  @Override
  public void onInit(int status) {
      boolean hasTts = this.owner.controller.tts != null;
      if (!hasTts) {
          // Without an engine object, ActionRunnable 1 runs on the UI thread and nothing is
          // spoken.
          this.owner.controller.getActivity().runOnUiThread(new ActionRunnable(this, 1));
          return;
      }

      // Status 0 is TextToSpeech.SUCCESS; Traditional Chinese is chosen only when the country
      // variant is available, otherwise the engine's default language stays.
      if (status == 0) {
          Locale target = Locale.TRADITIONAL_CHINESE;
          int level = this.owner.controller.tts.isLanguageAvailable(target);
          if (level == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
              this.owner.controller.tts.setLanguage(target);
          }
          this.owner.controller.tts.setPitch(android.support.v4.media.session.MediaSettings.getTtsPitch(this.owner.controller.context));
      }

      // Status -1 is TextToSpeech.ERROR; ActionRunnable 0 runs on the UI thread and setup stops.
      if (status == -1) {
          this.owner.controller.getActivity().runOnUiThread(new ActionRunnable(this, 0));
          return;
      }

      float rate = android.support.v4.media.session.MediaSettings.getTtsSpeechRate(this.owner.controller.context);

      int first_no_too_long = 0;
      // Finds the first empty paragraph; the listener index is one past it, or 1 if none is found.
      // With "0" and "1" filled and "2" empty, the index is 3. Every key from 0 to size-1 must be
      // present.
      for (int i = 0; i < this.owner.controller.articleToRead.size(); i++) {
          boolean emptyAhead = ((String) this.owner.controller.articleToRead.get(String.valueOf(i))).equals("");
          if (!emptyAhead) {
              continue;
          }
          first_no_too_long = i;
          break;
      }

      int index = first_no_too_long + 1;
      this.owner.controller.tts.setSpeechRate(rate);
      this.speakNext(this.owner.controller.speakMode);
      this.owner.controller.tts.setOnUtteranceProgressListener(new SpeechProgressListener(this, index));
  }
}
