/*
 * Shows a network error toast for any message, ignoring its content, then sends an empty message 0
 * to threadGetAllComment.
 */
package app.comment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.caldenor.bookInfo.CommentView;
import com.caldenor.library.R;

public final class NetworkErrorHandler extends Handler {
  	public NetworkErrorHandler(CommentView commentView) {
  		this.commentView = commentView;
  	}
  
    public final CommentView commentView;

    @Override
    public final void handleMessage(Message message) {
      CommentView view = commentView;
      super.handleMessage(message);
      Toast.makeText(view.context, view.context.getString(R.string.neednetwork), Toast.LENGTH_SHORT).show();
      view.threadGetAllComment.sendEmptyMessage(0);
    }
}
