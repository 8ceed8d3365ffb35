/*
 * Runnable with two modes for DigestContentFragment. Mode 0 creates the TextToSpeech with the
 * engine from MediaSettings and a TtsInitListener that continues once the engine is ready; the tts
 * field is set when the constructor returns, and onInit checks it. Any other mode fetches the APTG
 * service amount.
 */
package app.digest;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import app.network.api.ApiService;
import app.support.TextHelper;
import com.caldenor.network.Result;
import com.caldenor.network.beans.sub.APTGServiceIdAmountBean;

public final class TtsInitTask implements Runnable {
  public final int mode;
  public final DigestContentFragment controller;

  public TtsInitTask(DigestContentFragment ctrl, int mode) {
      this.mode = mode;
      this.controller = ctrl;
  }

  @Override
  public void run() {
      switch (this.mode) {
          case 0: {
              DigestContentFragment controller = this.controller;
              Context ctx = controller.context;
              TtsInitListener listener = new TtsInitListener(this);
              String engine = android.support.v4.media.session.MediaSettings.getTtsEngine(ctx);
              controller.tts = new TextToSpeech(ctx, listener, engine);
              break;
          }
          default: {
              ApiService service = ApiService.getInstance();
              Result result = service.getAptgServiceId();
              // Only whether the amount is an integer matters. For example, "30" sets itemCount to
              // 149, while "abc" or a missing bean leaves it unchanged.
              if (result.getResultBean() != null) {
                  String amount = ((APTGServiceIdAmountBean) result.getResultBean()).getAmount();
                  boolean isInt = TextHelper.isInteger(amount);
                  if (isInt) {
                      int maxCount = 149;
                      this.controller.itemCount = maxCount;
                  }
              }
              break;
          }
      }
  }
}
