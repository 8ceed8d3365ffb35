/*
 * Handles the two buttons of the delete-comment dialog that DeleteCommentClickListener builds.
 */
package app.comment;

import android.view.View;

import com.caldenor.bookInfo.CommentView;

public final class CommentDialogClickListener implements View.OnClickListener {
  public CommentDialogClickListener(DeleteCommentClickListener parent, int i) {
    mode = i;
    owner = parent;
  }
  
  public final int mode;
  public final DeleteCommentClickListener owner;

@Override
  public final void onClick(View view) {
    // mode 0 only closes the dialog, any other mode deletes the comment
    switch (mode) {
        case 0: owner.dialog.dismiss(); break;
            
        default: {
        	// The dialog is read from the parent, so this works only after the parent's onClick
        	// has stored one. The loading dialog is shown before a background thread starts on
        	// commentView.threadGetProfile.
        	DeleteCommentClickListener listener = owner; 
            listener.dialog.dismiss();
            final CommentView commentView = listener.commentView; 
            commentView.loadingDialog.showDialog();
            new Thread(commentView.threadGetProfile).start();
            break;
        }
    }
  }
}
