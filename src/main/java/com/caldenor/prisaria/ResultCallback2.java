/*
 * A ParamRunnable callback whose onResult routes the result by kind. Kind 0 posts an ActivityTask
 * to a MediaDetailActivity with the result and extra strings. Kind 1 opens the TTS reader at a
 * position in a preview controller's book. Any other kind stamps a non-null result as the product
 * id of an ActionData and posts an ActionTask. target and extra change type with kind, and
 * onResult casts them without checks.
 */
package com.caldenor.prisaria;

import android.app.Activity;
import android.content.Intent;

import app.bookdetail.ui.ActionTask;
import app.epub.preview.PreviewPageController;
import app.support.ParamRunnable;
import ui.ActivityTask;
import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.epubreader.epubTtsMVP.view.EpubTTSActivity;
import com.caldenor.network.beans.sub.ActionData;

import java.io.Serializable;

public final class ResultCallback2 extends ParamRunnable {
  public final int kind;

  public final Object target;

  public final Object extra;

  /**
   * The caller must pair kind with target and extra of the types that branch casts to. For kind 0
   * that is a MediaDetailActivity and a String, and for other kinds an ActionData and a
   * BaseGlobalActivity.
   */
  public ResultCallback2(int kind, Object target, Object extra) {
    this.kind = kind;
    this.target = target;
    this.extra = extra;
  }

  /**
   * Fixes kind 1 and stores the controller in extra and the activity in target, which is the
   * layout the kind 1 branch expects.
   */
  public ResultCallback2(PreviewPageController controller, Activity target) {
    this.kind = 1;
    extra = controller;
    this.target = target;
  }

  @Override
  public final void onResult(Serializable result) {
    Object target = this.target, extra = this.extra;
    switch (kind) {
      case 0: {
        String detailInfo = (String) result;
        String extraInfo = (String) extra;
        Activity activity = (MediaDetailActivity) target;
        activity.runOnUiThread(new ActivityTask(activity, detailInfo, extraInfo, 5));
        break;
      }
      case 1: {
        PreviewPageController controller = (PreviewPageController) extra;
        String strEpubPositionKeyword = (String) result;
        int totalChapters = controller.epubBook.getTotalChapters();
        int chapterIndex = controller.epubBook.getPreviewWebviewCurrentChapterIndex();
        // With no keyword, the intent gets an empty keyword and the next chapter, clamped to the
        // last. With 10 chapters, index 4 becomes 5, while index 9 stays 9. Any index of 9 or more
        // is set to 9.
        if (strEpubPositionKeyword == null) {
          strEpubPositionKeyword = "";
          if (chapterIndex < totalChapters - 1) {
            ++chapterIndex;
          } else {
            chapterIndex = totalChapters - 1;
          }
        }
        Intent intent = new Intent();
        Activity activity = (Activity) target;
        intent.setClass(activity, EpubTTSActivity.class);
        intent.putExtra("key_epub_position_keyword", strEpubPositionKeyword);
        intent.putExtra("key_epub_chapter", chapterIndex);
        intent.putExtra("EpubBook", controller.epubBook);
        // The reader's result returns to this activity's onActivityResult under request code 1023.
        activity.startActivityForResult(intent, 1023);
        break;
      }
      default: {
        String str = (String) result;
        // A null result leaves the ActionData untouched and posts nothing.
        if (str != null) {
          ActionData data = (ActionData) target;
          data.setProductId(str);
          BaseGlobalActivity activity = (BaseGlobalActivity) extra;
          activity.runOnUiThread(new ActionTask(activity, data, 4));
        }
        break;
      }
    }
  }
}
