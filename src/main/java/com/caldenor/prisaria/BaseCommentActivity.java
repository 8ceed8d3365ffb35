/*
 * Abstract base for comment screens. It builds a shared shell layout, activity_basecomment, and
 * redirects subclass setContentView calls into that shell's ll_content area. onCreate reads the
 * Book, hasParent and parentId extras, registers networkReceiver and attaches the sliding menu. It
 * also prepares a non-cancelable horizontal progress dialog running from 0 to 100, then binds the
 * header views. Subclasses must call super.onCreate before their own setContentView, because
 * contentLayout is null until bindViews has run.
 */
package com.caldenor.prisaria;

import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.util.MultiRoleHolder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.prisaria.view.PubuMenuSetting;
import com.caldenor.network.beans.BookDetailBean;

public abstract class BaseCommentActivity extends BasePubuActivity {

    public BaseCommentActivity contextRef;
    public BookDetailBean bookDetail;
    public LinearLayout contentLayout;
    public FloatingActionButton postButton;
    public View backButton;
    public final MultiRoleHolder sendCallback = new MultiRoleHolder(26, false);
    public ProgressDialog progressDialog;
    public boolean hasParent = false;
    public String parentId = "";
    public final androidx.appcompat.app.d_2 backClickListener = new androidx.appcompat.app.d_2(this, 14);
    public final CommentProgressHandler postClickListener = new CommentProgressHandler(this);
    public final androidx.appcompat.app.MultiActionReceiver networkReceiver = new androidx.appcompat.app.MultiActionReceiver(this, 5);


    /**
     * Must run after each shell inflation, because re-inflating replaces these views and the old
     * references would point at detached views.
     */
    public final void bindViews() {
        this.contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        this.postButton = (FloatingActionButton) findViewById(R.id.comment_post);
        this.backButton = findViewById(R.id.btnBack);
        this.backButton.setOnClickListener(backClickListener);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        handleResult(i2, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // This must call super.setContentView, because this class's own override would inflate
        // into contentLayout instead of replacing the whole window.
        super.setContentView(R.layout.activity_basecomment);
        super.onConfigurationChanged(configuration);
        // The views are rebound because the shell was just re-inflated. Subclasses then inflate
        // their content into the new contentLayout.
        bindViews();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This bypasses the override for the same reason: contentLayout does not exist until this
        // shell is inflated and bindViews runs.
        super.setContentView(R.layout.activity_basecomment);
        if (getIntent().hasExtra("Book")) {
            this.bookDetail = (BookDetailBean) getIntent().getSerializableExtra("Book");
        }
        if (getIntent().hasExtra("hasParent")) {
            this.hasParent = getIntent().getBooleanExtra("hasParent", false);
        }
        if (getIntent().hasExtra("parentId")) {
            this.parentId = getIntent().getStringExtra("parentId");
        }
        // The receiver is unregistered in onDestroy.
        registerAppReceiver(this.networkReceiver);
        this.contextRef = this;
        MainApp app = MainApp.instance;
        // The menu offset is the screen width minus 304 dp; for example, with a width of 1080 px
        // and dpToPx(304) returning 912, the offset is 168.
        setupSlidingMenu(this, app.state, app.screenWidth - MainApp.dpToPx(304), new PubuMenuSetting(this.contextRef, this));
        this.progressDialog = new ProgressDialog(this, R.style.AlertOrange);
        this.progressDialog.setMessage(getResources().getString(R.string.comment_Sending));
        // Style 1 is ProgressDialog.STYLE_HORIZONTAL, which shows a bar filled from 0 to the max
        // of 100 set below.
        this.progressDialog.setProgressStyle(1);
        this.progressDialog.setProgress(0);
        this.progressDialog.setMax(100);
        this.progressDialog.setCancelable(false);
        bindViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.networkReceiver != null) {
            unregisterReceiver(this.networkReceiver);
        }
    }

    /** Inflates the given layout into the content area below the shared comment header. */
    @Override
    public final void setContentView(int layoutResId) {
        // Precondition: contentLayout must already be bound. Because the view is inflated with a
        // null parent, the layout params are set after addView so that it fills the area.
        View inflate = LayoutInflater.from(this).inflate(layoutResId, null);
        // The area is cleared first, so that it always holds exactly one content layout.
        this.contentLayout.removeAllViews();
        this.contentLayout.addView(inflate);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
