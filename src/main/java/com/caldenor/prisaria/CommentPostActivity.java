package com.caldenor.prisaria;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.prisaria.storage.AppConstants;
import app.worker.BackgroundTask;

import java.io.File;

/**
 * Lets the user write a comment or a reply, optionally with a picture chosen from the gallery or
 * taken with the camera. initViews runs from onCreate and again after each configuration change;
 * it binds the form, creates the temp folder and builds the pick dialog, whose two entries start
 * selection or capture. onActivityResult handles request 301 for a chosen image and 302 for a
 * captured one and hands any existing file to a BackgroundTask on a new thread; a chosen file that
 * is missing is reported through handler message 2. onDestroy starts a CommentPostRunnable on a
 * new thread.
 */
public class CommentPostActivity extends BaseCommentActivity
{

    public LinearLayout commentWriteLayout;
    public RelativeLayout addPhotoLayout;
    /**
     * Folder for temporary comment images under AppConstants.host; initViews creates it.
     */
    public final String tempDir = new StringBuilder().append(AppConstants.host).append("/Comment_Temp/").toString();
    public ImageView pictureView;
    public Bitmap bitmap;
    /**
     * 1024 × 1024 = 1,048,576 bytes, that is 1 MiB.
     */
    public final long maxImageSize = 1024L * 1024L;
    public EditText postContent;
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog pickDialog;
    public String picturePath;
    public final int maxTextLength = 1024;
    public Thread worker;
    public ImageView deletePicView;

    /**
     * These listeners are created once per activity and reused by every initViews call, so a
     * rebuild binds the same instances again. The CommentImageClickListener instances differ only
     * in the number they are given.
     */
    public final CommentWriteClick writeClickListener = new CommentWriteClick(this);
    public final CommentImageClickListener photoClickListener = new CommentImageClickListener(this, 3);
    public final CommentPostRunnable postRunnable = new CommentPostRunnable(this, 1);
    public final CommentPostHandler handler = new CommentPostHandler(this);
    public final androidx.media.j_2 dialogOpener = new androidx.media.j_2(this, 1);
    public final CommentImageClickListener deleteClickListener = new CommentImageClickListener(this, 0);
    public final androidx.appcompat.app.l_2 dismissListener = new androidx.appcompat.app.l_2(this, 6);

    public final void initViews() {
        // All setup sits in one try block; an exception is printed and the views after it stay
        // unbound, leaving their fields null.
        try {
            findViewById(R.id.btnMenu).setVisibility(View.GONE);
            findViewById(R.id.btnBookCase).setVisibility(View.GONE);
            findViewById(R.id.btnSearch).setVisibility(View.GONE);
            findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
            findViewById(R.id.viewSendComment).setVisibility(View.VISIBLE);
            findViewById(R.id.viewSendComment).setOnClickListener(photoClickListener);
            TextView txtTitle = findViewById(R.id.txtTitle);
            File directory = new File(tempDir);
            // mkdirs does nothing when the folder already exists, so repeated rebuilds do not fail
            // here.
            directory.mkdirs();

            addPhotoLayout = findViewById(R.id.rlAddPhoto);
            pictureView = findViewById(R.id.picture);
            commentWriteLayout = findViewById(R.id.comment_write);
            deletePicView = findViewById(R.id.delete_pic);
            postContent = findViewById(R.id.post_content);
            postContent.requestFocus();

            // hasParent picks the reply title over the comment title; both branches set the same
            // hint.
            if (hasParent) {
                txtTitle.setText(getResources().getString(R.string.ReplyCommentTitle));
                postContent.setHint(R.string.comment_save);
            } else {
                txtTitle.setText(getResources().getString(R.string.Comment));
                postContent.setHint(R.string.comment_save);
            }

            postContent.addTextChangedListener(new CommentTextWatcher(this));
            postContent.setCursorVisible(true);

            commentWriteLayout.setOnClickListener(writeClickListener);
            deletePicView.setOnClickListener(deleteClickListener);
            postButton.setVisibility(View.GONE);

            dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater li = LayoutInflater.from(this);

            // The dialog layout is inflated with a null root, so its root layout parameters are
            // not applied. pickDialog is created only here and is shown when permission request 1
            // is granted.
            View dialogView = li.inflate(R.layout.select_intent_dialog, null);

            TextView txtSelectPic = dialogView.findViewById(R.id.txtSelectPic);
            TextView txtTakePic = dialogView.findViewById(R.id.txtTakePic);
            txtSelectPic.setOnTouchListener(new HighlightOnTouch(this));
            txtSelectPic.setOnClickListener(new CommentImageClickListener(this, 1));
            txtTakePic.setOnTouchListener(new CommentPostTouchListener(this));
            txtTakePic.setOnClickListener(new CommentImageClickListener(this, 2));

            dialogBuilder.setView(dialogView);
            pickDialog = dialogBuilder.create();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 301:
                // For 301 the result code is not checked: any non-null data is turned into a file
                // path by the helper, and a path with no file behind it triggers message 2.
                if (data != null) {
                    Uri fileUri = data.getData();
                    picturePath = com.facebook.share.internal.o0_2.s(context, fileUri);
                    File file = new File(picturePath);

                    if (file.exists()) {
                        // 在背景執行緒處理選取的圖片
                        new Thread(new BackgroundTask(28, this, file)).start();
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
                break;
            case 302:
                if (resultCode == RESULT_OK) {
                    // 302 relies on picturePath already holding the capture target from before the
                    // camera was launched; a cancelled capture clears it.
                    File file = new File(picturePath);

                    if (file.exists()) {
                        // 在背景執行緒處理拍攝的圖片
                        new Thread(new BackgroundTask(28, this, file)).start();
                    }
                } else {
                    picturePath = null;
                }
                break;
        }
    }


    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is inflated again and every view rebound, in the same way as in onCreate.
        setContentView(R.layout.comment_post);
        initViews();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // context is assigned before super.onCreate, so it is already set while the base class
        // runs its own setup.
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_post);
        initViews();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Runs on a fresh thread, so onDestroy returns without waiting for it.
        new Thread(new CommentPostRunnable(this, 0)).start();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (pickDialog != null)
                        pickDialog.show();
                }
                return;
            }
        }
    }
}
