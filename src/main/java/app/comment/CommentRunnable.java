/*
 * Background work for a comment: mode 0 removes it through CommentApi and other modes rate it.
 * Each reports back by sending empty messages to the CommentView's handlers.
 */
package app.comment;

import com.caldenor.bookInfo.CommentView;

import app.network.api.CommentApi;

public final class CommentRunnable implements Runnable {
  public CommentRunnable(CommentView commentView, int i) {
	mode = i;  
    this.commentView = commentView;
  }
  
  public final int mode;
  public final CommentView commentView;

  @Override
  public final void run() {
    switch (mode) {
        case 0:
        	CommentView commentView = this.commentView;
        	try {
        		// The API reply is parsed as an int and sent as the message's what. A failed call,
        		// or a reply that is not a number, sends 1 instead.
        		commentView.handlerDelComment.sendEmptyMessage(
        			Integer.parseInt(CommentApi.getInstance().removeComment(
        				commentView.mData.getId())));
        	} catch (Exception e) {
        		e.printStackTrace();
        		commentView.handlerDelComment.sendEmptyMessage(1);
        	}
            break;

        default:
        	commentView = this.commentView;
            try {
                // This message goes out before the rate request. An exception from the request or
                // the parse then sends a message to handlerGetAllComment.
                commentView.threadGetAllComment.sendEmptyMessage(0);
                // a non-zero result means the rating failed, so the like state is reverted
                if (Integer.parseInt(CommentApi.getInstance().rateComment(commentView.mData.getId())) != 0) {
                	commentView.handlerGetAllComment.sendEmptyMessage(0);
                }
            } catch (Exception e2) {
            	commentView.handlerGetAllComment.sendEmptyMessage(0);
            	e2.printStackTrace();
            }
    }
  }
}
