/*
 * Flips a comment's like state whenever a message arrives, whatever it holds, and redraws the
 * count, its color and the like icon.
 */
package app.comment;

import android.os.Handler;
import android.os.Message;

import com.caldenor.bookInfo.CommentAnsModel;
import com.caldenor.bookInfo.CommentView;
import com.caldenor.library.R;

public final class LikeHandler extends Handler {
  public LikeHandler(CommentView commentView) {
    this.commentView = commentView;
  }
  
  public final CommentView commentView;

@Override
  public final void handleMessage(Message message) {
    super.handleMessage(message);
    CommentView view = commentView;
    // toggles the like state and updates the count shown
    if (view.mData.isRating()) {
        view.mData.setRating(false);
        CommentAnsModel model = view.mData;
        // A liked comment with 5 likes becomes unliked with 4; an unliked one with 5 becomes liked
        // with 6.
        model.setGoodCount(model.getGoodCount() - 1);
    } else {
        view.mData.setRating(true);
        CommentAnsModel model = view.mData;
        model.setGoodCount(model.getGoodCount() + 1);
    }
    // Concatenating with "" yields a String, since setText with an int would look up a string
    // resource id.
    view.likeCount.setText("" + view.mData.getGoodCount());
    view.likeCount.setTextColor(view.context.getResources().getColor(view.mData.isRating() ? R.color.bookinfo_orange : R.color.gray_888888));
    view.imgLike.setImageResource(view.mData.isRating()?R.drawable.icon_like:R.drawable.icon_like_gray);
  }
}
