/*
 * Shows one comment with its answers below it. onCreate reads a serialized "comment" extra,
 * replaces it with the Dispatcher's copy for the same id and takes the current user id.
 * initCommentView then binds the main comment, and refreshAnswers rebuilds the answer rows.
 * onResume fetches the comment again, redraws, and registers a receiver for "finish_reading" and
 * "action_member_state_change"; onDestroy removes it.
 */
package com.caldenor.prisaria;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.caldenor.bookInfo.CommentAPIModel;
import com.caldenor.bookInfo.CommentAnsModel;
import com.caldenor.bookInfo.CommentModel;
import com.caldenor.bookInfo.CommentView;

import app.digest.Dispatcher;
import app.log.DebugUtils;
import app.reader.ReaderCallbackAdapter;
import app.support.ToastHelper;

import java.util.Objects;

public class MessageAnsActivity extends BaseCommentActivity {

    public static final int DEFAULT_CODE = 0;

    /**
     * Remove listener for answer rows, kept separate from the one on the main comment.
     */
    public final CommentRefreshListener answerRemoveListener = new CommentRefreshListener(this);
    public final ReaderCallbackAdapter commentRemoveListener = new ReaderCallbackAdapter((Object) this);
    public final androidx.appcompat.app.d_2 backClickListener2 = new androidx.appcompat.app.d_2(this, 22);
    public final androidx.appcompat.app.MultiActionReceiver broadcastReceiver = new androidx.appcompat.app.MultiActionReceiver(this, 10);
    /**
     * Null when the intent has no "comment" extra; initCommentView then skips every step that
     * binds the comment and its answers.
     */
    public CommentModel comment;

    public LinearLayout answerLayout;
    public CommentView commentView;
    public NestedScrollView scrollView;

    public DisplayMetrics displayMetrics;

    public String currentUserId;

    /**
     * Looks up the views from the current layout and binds the comment, so it must run after every
     * setContentView; onCreate, onResume and onConfigurationChanged each call it. It ends by
     * posting BackgroundTaskRunner mode 7 on the scroll view with a 600 ms delay.
     */
    @SuppressLint("WrongViewCast")
    public final void initCommentView() {
        commentView = findViewById(R.id.comment2);
        commentView.setOnRemoveCommentListener(commentRemoveListener);
        answerLayout = findViewById(R.id.ansLayout);
        scrollView = findViewById(R.id.svCommentScroll);

        View msgcountView = findViewById(R.id.msgcount_view);
        msgcountView.setVisibility(View.GONE);

        postButton.setOnClickListener(backClickListener2);


        if (null != comment) {
            commentView.setComment(comment, false,currentUserId);
            // The message counter is hidden twice: once in the activity layout and once inside the
            // comment's own view.
            msgcountView = commentView.findViewById(R.id.msgcount_view);
            msgcountView.setVisibility(View.GONE);
            commentView.setBottonLineVisibility(View.GONE);
            refreshAnswers();
        }
        scrollView.postDelayed(new BackgroundTaskRunner(this, 7), 600);
    }

    /**
     * Requires comment and its answers list to be non-null. With 3 answers, it builds 3 rows,
     * hides the bottom line of the last one and hides no_ans. With 0 answers, it shows no_ans and
     * adds no rows. The title shows the count.
     */
    public final void refreshAnswers() {
        int count = comment.getAnswers().size();

        View menuView = findViewById(R.id.btnMenu);
        menuView.setVisibility(View.GONE);

        View bookcaseView = findViewById(R.id.btnBookCase);
        bookcaseView.setVisibility(View.GONE);

        View btnSearch = findViewById(R.id.btnSearch);
        btnSearch.setVisibility(View.GONE);

        View btnBack = findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);

        TextView title = findViewById(R.id.txtTitle);
        title.setText(String.format(
                getString(R.string.txt_comment_total_count), count));

        View noAnsView = findViewById(R.id.no_ans);
        noAnsView.setVisibility( (count == 0) ? View.VISIBLE : View.GONE);

        answerLayout.removeAllViews();
        for (int index = 0; index < count; index++) {
            CommentAnsModel answer = (CommentAnsModel) comment.getAnswers().get(index);

            CommentView view = new CommentView(this);
            // The row is added to the layout before setComment fills it.
            answerLayout.addView(view);
            view.setComment(answer, true,currentUserId);
            View msgcountView = view.findViewById(R.id.msgcount_view);
            msgcountView.setVisibility(View.GONE);
            view.setOnRemoveCommentListener(answerRemoveListener);

            if (index == count - 1) {
                view.setBottonLineVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        DebugUtils.ensureReady();
        DebugUtils.ensureReady();
        DebugUtils.ensureReady();
        Objects.toString(data);
        DebugUtils.ensureReady();

        // Result code 1 shows the comment-success toast.
        if (resultCode == 1) {
            ToastHelper.showToast(contextRef, 10,
                    getResources().getString(R.string.comment_success));
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A configuration change reloads the layout, so every view reference is looked up again by
        // initCommentView.
        setContentView(R.layout.comment_ans);
        initCommentView();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.comment_ans);

        // lock small and normal screens to portrait
        int screen = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Small and normal screen sizes are below LARGE in the masked screenLayout value, so only
        // those screens are locked to portrait.
        if (screen < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (getIntent().hasExtra("comment")) {
            CommentModel c = (CommentModel) getIntent().getSerializableExtra(
                    "comment");
            // Only the id of the serialized extra is used; the screen shows the Dispatcher's
            // current copy of that comment.
            comment = Dispatcher.getInstance().findComment(c.getId());

            // The Dispatcher's target is cast to CommentAPIModel to read the user id passed to
            // each CommentView.
            currentUserId = ((CommentAPIModel) Dispatcher.getInstance().target).getCurrentUserId();
        }

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        initCommentView();
    }

    @Override
    public final void onDestroy() {

        if (broadcastReceiver != null) {
            // Removes the registration made in onResume before the superclass tears the activity
            // down.
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (comment != null) {
            // Fetches the comment again by id, so changes made while away are shown when
            // initCommentView redraws.
            comment = Dispatcher.getInstance().findComment(comment.getId());
        }
        initCommentView();

        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_reading");
        filter.addAction("action_member_state_change");
        try {
            // Removing any earlier registration first means repeated onResume calls keep one
            // registration; the exception when none exists is ignored.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
        // On Android 13 and later an export flag is required; RECEIVER_NOT_EXPORTED keeps other
        // apps from delivering these actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(broadcastReceiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
    }

}
