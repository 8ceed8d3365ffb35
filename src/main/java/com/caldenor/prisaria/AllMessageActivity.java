/*
 * Shows every comment of the CommentAPIModel held by the shared Dispatcher singleton as a vertical
 * list, with the comment count in the title. It extends BaseCommentActivity, so its setContentView
 * calls place comment_allmessage inside the base class's content area, below the shared header.
 * Both onCreate and onConfigurationChanged set that layout and then call loadComments.
 * loadComments rebuilds the list from scratch, with one CommentView per comment. A returned
 * request with code 100 reloads the list.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.digest.Dispatcher;
import app.licenses.CompositeHandler;
import app.support.ToastHelper;
import tasks.TaskRunnable;
import com.caldenor.bookInfo.CommentAPIModel;
import com.caldenor.bookInfo.CommentModel;
import com.caldenor.bookInfo.CommentView;

public class AllMessageActivity extends BaseCommentActivity {

    public static final int DEFAULT_FLAG = 0;
    public AllMessageActivity activityRef;
    public NestedScrollView commentScroll;
    public final CompositeHandler removeCommentListener = new CompositeHandler((Object) this);
    public final androidx.appcompat.app.d_2 postClickListener2 = new androidx.appcompat.app.d_2(this, 13);

    /**
     * Needs comment_allmessage to be inflated first, because every findViewById here targets views
     * from that layout or from the base header.
     */
    public final void loadComments() {
        findViewById(R.id.btnMenu).setVisibility(View.GONE);
        findViewById(R.id.btnBookCase).setVisibility(View.GONE);
        findViewById(R.id.btnSearch).setVisibility(View.GONE);
        commentScroll = (NestedScrollView) findViewById(R.id.svCommentScroll);
        // The title is only set when the Dispatcher holds a model; for a size of 5 it reads the
        // comment_all string followed by "(5)".
        if (((CommentAPIModel) Dispatcher.getInstance().target) != null) {
            ((TextView) findViewById(R.id.txtTitle)).setText(getResources().getString(R.string.comment_all) + "(" + ((CommentAPIModel) Dispatcher.getInstance().target).getSize() + ")");
        }
        findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
        postButton.setVisibility(View.VISIBLE);
        // postButton is bound by the base class's bindViews, so it is already set by the time this
        // runs from onCreate.
        postButton.setOnClickListener(postClickListener2);
        LinearLayout linearLayout = findViewById(R.id.MsgContent);
        ((LinearLayout) linearLayout).removeAllViews();
        CommentAPIModel commentAPIModel = (CommentAPIModel) Dispatcher.getInstance().target;
        if (commentAPIModel != null) {
            commentAPIModel.getComments().size();
            for (int commentModel = 0; commentModel < commentAPIModel.getComments().size(); commentModel++) {
                CommentModel comment = (CommentModel) commentAPIModel.getComments().get(commentModel);
                String currentUserId = commentAPIModel.getCurrentUserId();
                CommentView commentView = new CommentView(this);
                commentView.setOnRemoveCommentListener(removeCommentListener);
                linearLayout.addView(commentView);
                commentView.setComment(comment, false, currentUserId);
                commentView.setOnMessageClickListener(new ChapterListener(0, this, comment));
            }
        }
        // The task is posted on the scroll view so that it runs on the UI thread 600 ms later,
        // after the new children have been added.
        commentScroll.postDelayed(new TaskRunnable(this, 21), 600L);
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Request code 100 reloads the list from the Dispatcher's current model.
        if (i == 100) {
            loadComments();
        }
        // Result code 1 shows the success toast. activityRef is already set at this point because
        // onCreate assigns it.
        if (i2 == 1) {
            ToastHelper.showToast(activityRef, 10, getResources().getString(R.string.comment_success));
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // super must run first, because the base class re-inflates the shell and rebinds
        // contentLayout. Inflating comment_allmessage afterwards puts the list back into the new
        // content area.
        setContentView(R.layout.comment_allmessage);
        this.activityRef = this;
        loadComments();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.comment_allmessage);
        // Lock phones (smaller than large screens) to portrait
        if ((getResources().getConfiguration().screenLayout & 15) < 3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.activityRef = this;
        loadComments();
    }
}
