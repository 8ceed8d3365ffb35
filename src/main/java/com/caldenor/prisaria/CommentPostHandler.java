/*
 * Reacts to the result messages of a comment post. Whatever the code, it first sends message 1 to
 * the activity's post listener and closes the send dialog. Code 0 then leaves the screen through
 * back navigation, codes 1 and 2 each show a short toast from a string resource, and any other
 * code does nothing more.
 */
package com.caldenor.prisaria;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class CommentPostHandler extends Handler {
  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    try {
        // These two calls come before the switch, so they also run for unknown codes.
        activity.postClickListener.sendEmptyMessage(1);
        activity.sendCallback.dismissDialog();
        switch(msg.what) {
          case 0:
            activity.onBackPressed();
            return;
          case 1:
            {
            String message = activity.contextRef.getString(R.string.upload_canceled);
            Toast.makeText(activity.contextRef,message,Toast.LENGTH_SHORT).show();
            return;
            }
          case 2:
            {
            String message2 = activity.contextRef.getString(R.string.comment_cantChoose);
            Toast.makeText(activity.contextRef,message2,Toast.LENGTH_SHORT).show();
            return;
            }
          default:
            return;
        }
    } catch (Exception e) {
        // A failure in any of these UI calls is printed, and the rest of the message is dropped.
        e.printStackTrace();
    }
  }


  public final CommentPostActivity activity;

  public CommentPostHandler(CommentPostActivity activity) {
    super();
    this.activity = activity;
  }

}
