/*
 * Handles clicks on the book comment screen. Mode 0 opens the rating dialog for the current book,
 * but only when the dispatcher holds a target that allows replies. Any other mode acts as the back
 * button.
 */
package com.caldenor.prisaria;

import android.view.View;

import com.caldenor.bookInfo.CommentAPIModel;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.view.RatingDialogFragment;
import app.digest.Dispatcher;
import app.support.TextHelper;
import app.support.ToastHelper;
import account.ui.ActionDispatcher;

public final class BookCommentClickListener implements View.OnClickListener {
    /**
     * Set at construction. 0 selects the rating action and every other value selects back
     * navigation.
     */
    public final int mode;

    public final BookCommentActivity activity;

    public BookCommentClickListener(BookCommentActivity bookCommentActivity, int i) {

        mode = i;
        activity = bookCommentActivity;
    }

    @Override
    public final void onClick(View view) {
        BookCommentActivity bookCommentActivity = this.activity;
        switch (mode) {
            case 0:

                int defaultMode = BookCommentActivity.DEFAULT_MODE;
                // Nothing happens when the dispatcher holds no target. When its target refuses
                // replies, a permission toast is shown instead of the dialog.
                if ((CommentAPIModel) Dispatcher.getInstance().target != null) {
                    if (!((CommentAPIModel) Dispatcher.getInstance().target).isReplyAble()) {
                        ToastHelper.showToast(bookCommentActivity.activityRef, 0, bookCommentActivity.getString(R.string.comment_premission_error));
                        return;
                    }
                    ElementDetail elementDetail = new ElementDetail(bookCommentActivity.bookDetail);
                    // The cover URL is derived from the detail's image URL and product ID. The
                    // dialog is then shown through the activity's fragment manager, with an
                    // ActionDispatcher bound to this listener.
                    String coverUrl = TextHelper.getCoverUrl(elementDetail.getCoverImageUrl(), elementDetail.getProductId());
                    RatingDialogFragment ratingDialogFragment = new RatingDialogFragment(elementDetail, coverUrl, true, new ActionDispatcher(this, 17));
                    ratingDialogFragment.show(bookCommentActivity.getSupportFragmentManager(), null);
                    return;
                }
                return;
            default:
                bookCommentActivity.onBackPressed();
                return;
        }
    }
}
