/*
 * Hands an asynchronous result to one of several screens, picked by the mode fixed at
 * construction, and the result's runtime type must match that mode or the cast throws. Mode 0
 * passes a book detail to the book-detail screen reached through a ChapterListener's target. Mode
 * 1 posts a UI-thread task when a saved-images flag arrives. Mode 2 trims quotes from a script
 * result before giving it to a PageTextCallback. Any other mode posts a JSON string to the web
 * sign-in screen.
 */
package com.caldenor.prisaria;

import app.epub.preview.PageTextCallback;
import app.support.ParamRunnable;
import app.video.listener.DispatchTask;
import app.worker.BackgroundTask;
import com.caldenor.GtLifeWebSSOLoginActivity;
import com.caldenor.epubreader.EpubReaderPreviewActivity;
import com.caldenor.network.beans.BookDetailBean;

import java.io.Serializable;

public final class BookDetailCallback extends ParamRunnable{
  /**
   * Selects the branch in onResult; any value other than 0, 1 or 2 falls to the default branch.
   */
  public final int mode;
  public final Object activity;
  public BookDetailCallback(Object activity, int mode) {
    super();
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onResult(Serializable result) {

    switch (mode){
      case 0:
        BookDetailBean detail = (BookDetailBean) result;
        ((BookDetailActivity) ((ChapterListener) activity).target).runOnUiThread(new BackgroundTask(22, this, detail));
        break;

      case 1:
        Boolean isHaveSavedContentImages = (Boolean) result;
        // Only a null flag skips the task; true and false both post it.
        if (isHaveSavedContentImages != null) {
          ((EpubReaderPreviewActivity) activity).runOnUiThread(new BackgroundTaskRunner(this, 20));
        }
        break;

      case 2:
        String jsResult = (String) result;
        PageTextCallback callback = (PageTextCallback)activity;
        if (jsResult == null) {
          callback.onResult(null);
        } else {
          // Cut the surrounding quote characters off the script result
          int firstIndex = jsResult.indexOf(34);
          int lastIndex = jsResult.lastIndexOf(34);
          // Examples: "\"abc\"" becomes abc, and "\"\"" becomes the empty string. A
          // three-character "\"a\"" fails the length check and is passed on with its quotes.
          if (lastIndex == jsResult.length() - 1 && firstIndex == 0 && jsResult.length() > 3) {
            jsResult = jsResult.substring(firstIndex + 1, lastIndex);
          } else if (jsResult.equals("\"\"")) {
            jsResult = "";
          }

          callback.onResult(jsResult);
        }
        break;

      default:
        String json = (String) result;
        ((GtLifeWebSSOLoginActivity)activity).runOnUiThread(new DispatchTask(25, json, (GtLifeWebSSOLoginActivity)activity));
        break;

    }

  }
}
