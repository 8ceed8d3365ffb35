/*
 * Handles the outcome of a comment deletion on the handler's thread: it hides the loading dialog,
 * then either shows a network error toast or removes the comment.
 */
package app.comment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.caldenor.bookInfo.CommentView;
import com.caldenor.library.R;

import app.digest.Dispatcher;

public final class DeleteResultHandler extends Handler {
    public DeleteResultHandler(CommentView commentView) {
		this.commentView = commentView;
	}
  
    public final CommentView commentView;

    @Override
    public final void handleMessage(Message message) {
    	final CommentView view = commentView;
        super.handleMessage(message);
        view.loadingDialog.dismissDialog();
        // A what of 0 counts as success; any other value, such as 1, only shows the toast. On
        // success the comment is dropped through Dispatcher and the listener is told, if one is
        // set.
        if (message.what != 0) {
            Toast.makeText(view.context, view.context.getString(R.string.neednetwork), Toast.LENGTH_SHORT).show();
        } else {
        	Dispatcher.getInstance().removeComment(view.mData.getId());
            final CommentChangeListener listener = view.removerIF;
            if (listener != null) {
                listener.onChanged();
            }
        }
    }
}
