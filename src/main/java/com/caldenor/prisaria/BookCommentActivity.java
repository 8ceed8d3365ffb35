/*
 * Comment-list screen that builds its own shell rather than extending BaseCommentActivity. It
 * inflates activity_basecomment, binds the header, inflates comment_allmessage into ll_content
 * with showAllMessageLayout, and then fills the list from the Dispatcher's CommentAPIModel. It
 * shows a no-data text when that model has no comments. Returning from request code 100 either
 * passes a "setroot" result up and closes, or reloads the list. networkReceiver is re-registered
 * on every resume for the finish_reading and action_member_state_change actions, and unregistered
 * on destroy.
 */
package com.caldenor.prisaria;

import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.content.pm.ActivityInfo;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.digest.Dispatcher;
import app.support.ToastHelper;
import tasks.TaskRunnable;
import util.LifecycleHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldenor.bookInfo.CommentAPIModel;
import com.caldenor.bookInfo.CommentModel;
import com.caldenor.bookInfo.CommentView;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.prisaria.view.PubuMenuSetting;
import com.caldenor.network.beans.BookDetailBean;

public class BookCommentActivity extends BasePubuActivity {

    public static final int DEFAULT_MODE = 0;
    public BookDetailBean bookDetail;
    public LinearLayout contentLayout;
    public FloatingActionButton postButton;
    public View backButton;
    public View postView;
    public TextView titleView;
    public BookCommentActivity activityRef;
    public NestedScrollView commentScroll;
    public final LifecycleHelper removeCommentListener = new LifecycleHelper(this, 9);
    public ProgressDialog progressDialog;
    public final BookCommentClickListener postClickListener = new BookCommentClickListener(this, 0);
    public final BookCommentClickListener backClickListener = new BookCommentClickListener(this, 1);
    public final MemberStateReceiver networkReceiver = new MemberStateReceiver(this);

    /**
     * The new view is inflated with a null parent, so MATCH_PARENT params are set after it is
     * added; the content area is cleared first so that this layout is its only child.
     */
    public final void showAllMessageLayout() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.comment_allmessage, null);
        this.contentLayout.removeAllViews();
        this.contentLayout.addView(inflate);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * Needs activity_basecomment to be inflated first. postView and postButton both refer to the
     * comment_post view.
     */
    public final void bindViews() {
        this.contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        this.postButton = (FloatingActionButton) findViewById(R.id.comment_post);
        this.backButton = findViewById(R.id.btnBack);
        this.postView = findViewById(R.id.comment_post);
        this.backButton.setOnClickListener(backClickListener);
    }

    /**
     * Requires showAllMessageLayout to have run, because svCommentScroll, MsgContent and txtNoData
     * come from comment_allmessage.
     */
    public final void loadComments() {
        findViewById(R.id.btnMenu).setVisibility(View.GONE);
        findViewById(R.id.btnBookCase).setVisibility(View.GONE);
        findViewById(R.id.btnSearch).setVisibility(View.GONE);
        this.commentScroll = (NestedScrollView) findViewById(R.id.svCommentScroll);
        this.titleView = (TextView) findViewById(R.id.txtTitle);
        // The title gets the count only when a model is present; for 3 comments it shows the
        // comment_all string followed by "(3)".
        if (((CommentAPIModel) Dispatcher.getInstance().target) != null) {
            this.titleView.setText(getResources().getString(R.string.comment_all) + "(" + ((CommentAPIModel) Dispatcher.getInstance().target).getSize() + ")");
        }
        findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
        this.postButton.setVisibility(View.VISIBLE);
        this.postButton.setOnClickListener(postClickListener);
        LinearLayout linearLayout = findViewById(R.id.MsgContent);
        ((LinearLayout) linearLayout).removeAllViews();
        CommentAPIModel commentAPIModel = (CommentAPIModel) Dispatcher.getInstance().target;
        if (commentAPIModel != null) {
            // An empty comment list shows txtNoData instead of rows. With no model at all, neither
            // branch runs and txtNoData keeps its layout default.
            if (commentAPIModel.getComments().size() <= 0) {
                findViewById(R.id.txtNoData).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.txtNoData).setVisibility(View.GONE);
                for (int commentmodel = 0; commentmodel < commentAPIModel.getComments().size(); commentmodel++) {
                    String currentUserId = commentAPIModel.getCurrentUserId();
                    CommentModel comment = (CommentModel) commentAPIModel.getComments().get(commentmodel);
                    CommentView commentView = new CommentView(this);
                    commentView.setOnRemoveCommentListener(this.removeCommentListener);
                    commentView.setComment(comment, false, currentUserId);
                    commentView.setOnMessageClickListener(new ChapterListener(1, this, comment));
                    linearLayout.addView(commentView);
                }
            }
        }
        // Runs 600 ms later on the UI thread, once the rebuilt rows have been attached.
        this.commentScroll.postDelayed(new TaskRunnable(this, 22), 600L);
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 100) {
            // A "setroot" extra is passed back up with result code -1, which is RESULT_OK, and the
            // screen closes. Any other return from request 100 reloads the list.
            if (intent != null && intent.hasExtra("setroot")) {
                setResult(-1, intent);
                finish();
            }else{
                loadComments();
            }
        }
        // Result code 1 shows the success toast for any request code, using the activityRef set in
        // onCreate.
        if (i2 == 1) {
            ToastHelper.showToast(this.activityRef, 10, getResources().getString(R.string.comment_success));
        }
        // Every result is also forwarded to handleResult, after the local handling above.
        handleResult(i2, intent);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        // The shell is re-inflated before super, and the views are then rebound, because the new
        // hierarchy replaces the old header and content area.
        setContentView(R.layout.activity_basecomment);
        super.onConfigurationChanged(configuration);
        bindViews();
        // comment_allmessage has to be inflated again into the fresh contentLayout before
        // loadComments looks up its views.
        showAllMessageLayout();
        this.activityRef = this;
        loadComments();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_basecomment);
        // Devices that are not large screens are locked to portrait.
        if (!MainApp.instance.isLargeScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (getIntent().hasExtra("Book")) {
            this.bookDetail = (BookDetailBean) getIntent().getSerializableExtra("Book");
        }
        if (getIntent().hasExtra("hasParent")) {
            getIntent().getBooleanExtra("hasParent", false);
        }
        if (getIntent().hasExtra("parentId")) {
            getIntent().getStringExtra("parentId");
        }
        this.activityRef = this;
        MainApp app = MainApp.instance;
        // The sliding menu's offset is the screen width minus 304 dp, as in BaseCommentActivity.
        setupSlidingMenu(this, app.state, app.screenWidth - MainApp.dpToPx(304), new PubuMenuSetting(this.activityRef, this));
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getResources().getString(R.string.comment_Sending));
        this.progressDialog.setProgressStyle(1);
        this.progressDialog.setProgress(0);
        this.progressDialog.setMax(100);
        this.progressDialog.setCancelable(false);
        // The order matters here: bindViews finds contentLayout, showAllMessageLayout fills it,
        // and then loadComments reads from it.
        bindViews();
        showAllMessageLayout();
        this.activityRef = this;
        loadComments();
    }

    @Override
    public final void onDestroy() {
        // The receiver is unregistered before super.onDestroy runs. It was registered in onResume.
        if (this.networkReceiver != null) {
            unregisterReceiver(this.networkReceiver);
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_reading");
        intentFilter.addAction("action_member_state_change");
        int SDK_INT = Build.VERSION.SDK_INT;
        MemberStateReceiver memberstatereceiver = this.networkReceiver;
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        // Ignoring it lets the first resume proceed and stops later resumes from registering the
        // receiver twice.
        try {
            unregisterReceiver(memberstatereceiver);
        } catch (Exception e) {
        }
        // The RECEIVER_NOT_EXPORTED flag exists from API 33 on. It limits the receiver to
        // broadcasts sent from within this app.
        if (SDK_INT >= 33) {
            this.registerReceiver(memberstatereceiver, intentFilter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33, the two-argument overload is used, with the same filter.
            registerReceiver(memberstatereceiver, intentFilter);
        }
    }
}
