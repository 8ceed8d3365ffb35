/*
 * Click handler for a comment view. Mode 0 opens the comment's picture in its own activity; other
 * modes start a background thread running threadLikeDelComment for logged-in users.
 */
package app.comment;

import android.content.Intent;
import android.view.View;

import com.caldenor.bookInfo.CommentView;
import com.caldenor.epubreader.PictureViewActivity;

import app.account2.LoginManager;

import app.log.DebugUtils;

public final class CommentItemClickListener implements View.OnClickListener {
  public CommentItemClickListener(CommentView commentView, int i) {
	mode = i;  
    this.commentView = commentView;
  }
  
  public final int mode;
  public final CommentView commentView;

@Override
  public final void onClick(View view) {
	switch (mode) {
        case 0:
        	CommentView commentView = this.commentView;
        	// The image URL reaches PictureViewActivity under the "pictureUrl" extra.
        	Intent intent = new Intent(commentView.context, PictureViewActivity.class);
        	intent.putExtra("pictureUrl", commentView.mData.getImageUrl());
        	commentView.context.startActivity(intent);
            break;

        default:
        	DebugUtils.ensureReady();
        	LoginManager loginManager = LoginManager.getInstance();
        	commentView = this.commentView;
        	// When the user is not logged in, the click does nothing.
        	if (loginManager.isLoggedIn(commentView.context)) {
        		new Thread(
        			commentView.threadLikeDelComment)
        			.start();
        	}
    }
  }
}
