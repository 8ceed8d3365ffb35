package app.comment;

import android.os.Handler;
import android.os.Message;

import com.caldenor.bookInfo.CommentAnsModel;
import com.caldenor.bookInfo.CommentView;
import com.caldenor.library.R;

/**
 * Each message flips the like flag and moves the count by one, so two messages cancel out. For
 * example, liked at 5 becomes unliked at 4, then liked at 5 again.
 */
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
    if (view.commentModel.isRating()) {
        view.commentModel.setRating(false);
        CommentAnsModel model = view.commentModel;
        model.setGoodCount(model.getGoodCount() - 1);
    } else {
        view.commentModel.setRating(true);
        CommentAnsModel model = view.commentModel;
        model.setGoodCount(model.getGoodCount() + 1);
    }
    // Text, color and icon are all read after the flip, so they match the new state.
    view.likeCount.setText("" + view.commentModel.getGoodCount());
    view.likeCount.setTextColor(view.context.getResources().getColor(view.commentModel.isRating() ? R.color.bookinfo_orange : R.color.gray_888888));
    view.likeIcon.setImageResource(view.commentModel.isRating()?R.drawable.icon_like:R.drawable.icon_like_gray);
  }
}
