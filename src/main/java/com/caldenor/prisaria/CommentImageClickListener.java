/*
 * Click handler for the comment-post screen, with the action chosen by mode. Mode 0 removes the
 * attached picture and frees its bitmap. Mode 1 opens the gallery picker, and mode 2 launches the
 * camera with an output file. Any other mode starts the post thread when there is text. Picking
 * and capture dismiss the pick dialog after launching, and their results return to the activity
 * under request codes 301 and 302.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import capture.CaptureSupport;
import app.crashreport.CrashReporter;

import java.io.File;

public final class CommentImageClickListener implements View.OnClickListener {


  public final int mode;
  public final CommentPostActivity activity;

  public CommentImageClickListener(CommentPostActivity activity, int mode) {
    super();
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    switch (this.mode){
      case 0:
        // Nothing happens when no bitmap is attached. The view is switched to another drawable
        // before recycle so it no longer draws the freed bitmap, and the field is nulled so it is
        // not recycled twice.
        if (this.activity.bitmap != null) {
          this.activity.pictureView.setImageResource(R.drawable.translucent_background);
          this.activity.addPhotoLayout.setVisibility(View.GONE);
          this.activity.bitmap.recycle();
          this.activity.bitmap = null;
          this.activity.picturePath = null;
        }
        break;

      case 1:
        Intent cameraIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.activity.startActivityForResult(cameraIntent, 301);
        this.activity.pickDialog.dismiss();
        break;
      case 2:
        String previousPath = this.activity.picturePath;
        try {
          Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
          // The file name is the current time in milliseconds. The path is set before launch so
          // the result can find the file. If anything below throws, the earlier path is restored
          // and the dialog stays open.
          this.activity.picturePath = this.activity.tempDir + System.currentTimeMillis() + ".jpg";
          CaptureSupport.prepare();
          captureIntent.putExtra("output", Uri.fromFile(new File(this.activity.picturePath)));
          this.activity.startActivityForResult(captureIntent, 302);
          this.activity.pickDialog.dismiss();
          break;
        } catch (Exception e) {
          this.activity.picturePath = previousPath;
          CrashReporter.logMessage("catch Exception!!!");
          CrashReporter.saveCrashLog(this.activity, e);
        }
        break;
      default:
        // An empty post field starts nothing.
        if (this.activity.postContent.getText().length() > 0) {
          if (this.activity.worker != null) {
            Thread thread = this.activity.worker;
            // A new thread is made only when none exists or the last one has finished, because a
            // finished Thread cannot be restarted. Taps while a post is still running are ignored.
            if (!thread.isAlive()) {
              this.activity.worker = new Thread(this.activity.postRunnable);
              thread = this.activity.worker;
              thread.start();
            }
          } else {
            this.activity.worker = new Thread(this.activity.postRunnable);
            this.activity.worker.start();
          }
        }

        break;
    }


  }
}
