/*
 * Runs one of two jobs for the comment post screen, picked by kind. Kind 0 deletes the entries
 * directly inside the activity's temp directory. Any other kind posts the comment text with an
 * optional parent id and picture, records an analytics event for the book, and on success reloads
 * the book's comments into the dispatcher and closes the screen with a postSuccess result. The
 * outcome reaches the activity through its handler: message 0 on success, 1 on failure.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.os.Message;

import com.caldenor.bookInfo.CommentAPIModel;
import com.caldenor.network.beans.BookDetailBean;

import app.digest.Dispatcher;
import app.analytics.AnalyticsEvent;
import app.network.api.CommentApi;
import app.storage.LocalStore;
import app.support.BookSyncUtils;

import java.io.File;

public final class CommentPostRunnable implements Runnable {
   public final int kind;
   public final CommentPostActivity activity;

   public CommentPostRunnable(CommentPostActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            File[] files = new File(this.activity.tempDir).listFiles();
            // listFiles gives null when the directory is missing or cannot be listed, and then
            // nothing is deleted; only top-level entries are visited.
            if (files != null) {
               for (File file : files) {
                  file.delete();
               }
            }
            return;
         }
         default: {
            CommentPostActivity postActivity = this.activity;
            // A post with a picture signals progress through postClickListener message 0; a
            // text-only post shows the plain send dialog instead.
            if (postActivity.picturePath != null) {
               postActivity.postClickListener.sendEmptyMessage(0);
            } else {
               postActivity.sendCallback.showDialog();
            }

            String content = postActivity.postContent.getText().toString();
            // The parent id is sent only when this comment is a reply; otherwise null goes to the
            // API.
            String parentId = postActivity.hasParent ? postActivity.parentId : null;
            String result = CommentApi.getInstance().addComment(postActivity.bookDetail.getProductId(), content, parentId, postActivity.picturePath, postActivity.dismissListener);
            BookSyncUtils syncUtils = BookSyncUtils.getInstance();
            BookDetailBean bookDetail = postActivity.bookDetail;
            syncUtils.getClass();
            if (bookDetail != null) {
               // Missing ids fall back to "0" so parseInt never receives null.
               int categoryId = Integer.parseInt(bookDetail.getCategoryId() == null ? "0" : bookDetail.getCategoryId());
               int productId = Integer.parseInt(bookDetail.getProductId() == null ? "0" : bookDetail.getProductId());
               int mediaId = Integer.parseInt(bookDetail.getMediaId() == null ? "0" : bookDetail.getMediaId());
               String title = bookDetail.getTitle() == null ? "" : bookDetail.getTitle();
               String keywords = bookDetail.getKeywordsToString();
               AnalyticsEvent event = LocalStore.createEvent("productId", String.valueOf(productId));
               event.categoryId = categoryId;
               event.productId = productId;
               event.mediaId = mediaId;
               event.keywords = keywords;
               event.title = title;
               // The event's count is raised by one for this post before it is saved.
               event.count++;
               LocalStore.saveEvent(event);
            }

            // A result of "0" means the comment was accepted; any other value goes to handler
            // message 1.
            if (result.equals("0")) {
               try {
                  // Any exception while refreshing comments or closing the screen is handled as a
                  // failure.
                  Dispatcher.getInstance().target = (CommentAPIModel) CommentApi.getInstance().getComments(postActivity.bookDetail.getProductId()).getResultBean();
                  Message message = new Message();
                  message.what = 2;
                  message.arg1 = 100;
                  Intent intent = new Intent();
                  intent.putExtra("postSuccess", true);
                  // The result and finish are set before the progress and handler messages are
                  // sent.
                  postActivity.setResult(1, intent);
                  postActivity.finish();
                  postActivity.postClickListener.sendMessage(message);
                  postActivity.handler.sendEmptyMessage(0);
               } catch (Exception e) {
                  e.printStackTrace();
                  postActivity.handler.sendEmptyMessage(1);
               }
            } else {
               postActivity.handler.sendEmptyMessage(1);
            }
            return;
         }
      }
   }
}
