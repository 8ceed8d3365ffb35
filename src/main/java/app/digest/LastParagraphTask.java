/*
 * Posted to the UI thread by TtsInitListener.speakNext when reading reaches the last paragraph. It
 * shows the LastParagraph toast, sets the TTS popup's playing flag to true and resets
 * paragraphIndex to 0, so the next reading starts from the top.
 */
package app.digest;

import android.content.Context;

import app.support.ToastHelper;
import com.example.pubushow.R;

public final class LastParagraphTask implements Runnable {
  public final TtsInitListener ttsListener;

  public LastParagraphTask(TtsInitListener ttsListener) {
    this.ttsListener = ttsListener;
  }

  @Override
  public void run() {
    DigestContentFragment controller = ttsListener.owner.controller;
    Context context = controller.context;
    int text = R.string.LastParagraph;
    String msg = controller.getString(text);
    ToastHelper.showToast(context, 5, msg);
    ttsListener.owner.controller.ttsPopup.setIsPlaying(true);
    ttsListener.owner.controller.paragraphIndex = 0;
  }
}
