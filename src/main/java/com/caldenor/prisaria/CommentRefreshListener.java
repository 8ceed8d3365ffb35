/*
 * Redraws the header comment on MessageAnsActivity when the comment changes, hides its message
 * count and bottom line, and reloads the answers. Nothing happens while the activity has no
 * comment.
 */
package com.caldenor.prisaria;

import com.caldenor.bookInfo.CommentModel;
import android.view.View;

import app.comment.CommentChangeListener;

public final class CommentRefreshListener implements CommentChangeListener {
    public final MessageAnsActivity activity;

    public CommentRefreshListener(MessageAnsActivity messageAnsActivity) {
        this.activity = messageAnsActivity;
    }

    @Override
    public final void onChanged() {
        MessageAnsActivity activity = this.activity;
        CommentModel commentModel = activity.comment;
        if (commentModel != null) {
            activity.commentView.setComment(commentModel, false, activity.currentUserId);
            activity.commentView.findViewById(R.id.msgcount_view).setVisibility(View.GONE);
            // 8 is the value of View.GONE.
            activity.commentView.setBottonLineVisibility(8);
            activity.refreshAnswers();
        }
    }
}
