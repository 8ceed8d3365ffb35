/*
 * Click handler for BookRatingFragment's rating dialog; the type code given at construction picks
 * the action. The actions are sending the rating, choosing, taking or removing a photo, closing
 * the dialog, recording a do-not-rate choice, checking photo permission and setting a star rating.
 * All of them work through the owner fragment's fields, so its dialogs, views and paths must be
 * set before a click arrives.
 */
package com.caldenor.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import capture.CaptureSupport;
import app.crashreport.CrashReporter;
import app.analytics2.PermissionChecker;

import com.caldenor.library.R;

import java.io.File;

public final class RatingDialogClickListener
  implements View.OnClickListener
{
  public final int type;
  public final BookRatingFragment owner;
  
  public RatingDialogClickListener(BookRatingFragment owner, int type)
  {
    this.type = type;
    this.owner = owner;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (this.type)
    {
      case 0:
      {
        // send the rating; start the upload thread unless one is still running
        BookRatingFragment fragment = this.owner;
        // photoPath picks the branch. When it is null, as after case 7 removes the photo, the
        // progress is set to 50 before the dialog opens.
        if (fragment.photoPath != null)
        {
          Dialog dialog = fragment.sendingDialog;
          dialog.show();
        }
        else
        {
          ProgressDialog dialog = fragment.sendingDialog;
          dialog.setProgress(50);
          Dialog sendingDialog = fragment.sendingDialog;
          sendingDialog.show();
        }
        // The upload runs the fragment's lifecycleHandler Runnable on a new thread. A new thread
        // starts only when none exists or the last one has finished, so a tap during an upload
        // just shows the dialog again.
        Thread thread = fragment.uploadThread;
        Runnable uploadTask = fragment.lifecycleHandler;
        if (thread != null)
        {
          if (!thread.isAlive()) {
            (fragment.uploadThread = new Thread(uploadTask)).start();
          }
        }
        else
        {
          (fragment.uploadThread = new Thread(uploadTask)).start();
        }
        return;
      }
      case 1:
      {
        // pick a photo from the gallery
        BookRatingFragment fragment = this.owner;
        // The picked image returns through the fragment's activity-result handling under
        // pickPhotoRequestCode. The chooser dialog closes once the picker is launched.
        fragment.startActivityForResult(new Intent("android.intent.action.PICK",
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), fragment.pickPhotoRequestCode);
        Dialog dialog = fragment.choosePhotoDialog;
        dialog.dismiss();
        return;
      }
      case 2:
      {
        // take a photo with the camera
        BookRatingFragment fragment = this.owner;
        try
        {
          Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
          // The path is photoDir, then the current milliseconds, then .jpg. It is stored before
          // launch because the output extra points the camera at this file, and case 0 reads
          // photoPath to tell whether a photo is attached.
          fragment.photoPath = fragment.photoDir + System.currentTimeMillis() + ".jpg";
          CaptureSupport.prepare();
          intent.putExtra("output", Uri.fromFile(new File(fragment.photoPath)));
          fragment.startActivityForResult(intent, fragment.takePhotoRequestCode);
          Dialog dialog = fragment.choosePhotoDialog;
          dialog.dismiss();
        }
        catch (Exception e)
        {
          // Any failure is logged and saved through CrashReporter, and the chooser dialog stays
          // open.
          CrashReporter.logMessage("catch Exception!!!");
          CrashReporter.saveCrashLog(fragment.requireContext(), e);
        }
        return;
      }
      case 3:
      {
        BookRatingFragment fragment = this.owner;
        // getDialog may return null, so the dismiss is guarded; case 5 does the same.
        Dialog dialog = fragment.getDialog();
        if (dialog != null) {
          dialog.dismiss();
        }
        return;
      }
      case 4:
      {
        // remember that the user does not want to rate this book
        BookRatingFragment fragment = this.owner;
        Context context = fragment.requireContext();
        // The choice is stored under the product id in the private dont_want_to_rate preferences.
        // apply writes in the background, and a repeat tap just rewrites true.
        String productId = fragment.book.getProductId();
        SharedPreferences sharedPreferences = context.getSharedPreferences("dont_want_to_rate", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(productId, true).apply();
        Dialog dialog = fragment.getDialog();
        if (dialog != null) {
          dialog.dismiss();
        }
        return;
      }
      case 5:
      {
        BookRatingFragment fragment = this.owner;
        Dialog dialog = fragment.getDialog();
        if (dialog != null) {
          dialog.dismiss();
        }
        return;
      }
      case 6:
      {
        BookRatingFragment fragment = this.owner;
        // When permission is already granted, the chooser opens. When it is not granted but can be
        // requested, requestIfNeeded is called and the chooser opens only if it returns false.
        // Otherwise openSettings is called and the chooser stays hidden.
        if (!PermissionChecker.isGranted(fragment.getContext()))
        {
          if (PermissionChecker.canRequest(fragment.requireActivity()))
          {
            if (!PermissionChecker.requestIfNeeded(fragment.requireActivity()))
            {
              Dialog dialog = fragment.choosePhotoDialog;
              dialog.show();
            }
          }
          else
          {
            PermissionChecker.openSettings(fragment.requireActivity());
          }
        }
        else
        {
          Dialog dialog = fragment.choosePhotoDialog;
          dialog.show();
        }
        return;
      }
      case 7:
      {
        // remove the selected photo
        BookRatingFragment fragment = this.owner;
        // Nothing happens without a bitmap. The image view switches to the default cover before
        // the bitmap is recycled, so it no longer draws it. Clearing photoPath makes case 0 take
        // its no-photo branch.
        if (fragment.bitmap != null)
        {
          ImageView addPhotoView = fragment.addPhotoView;
          addPhotoView.setImageResource(R.drawable.default_pubushow_cover);
          View addPhotoLayout = fragment.addPhotoLayout;
          addPhotoLayout.setVisibility(View.GONE);
          Bitmap bitmap = fragment.bitmap;
          bitmap.recycle();
          fragment.bitmap = null;
          fragment.photoPath = null;
        }
        return;
      }
      default:
      {
        BookRatingFragment fragment = this.owner;
        // Any other type code maps the star1 to star5 ids to ratings 1 to 5; clicks from other
        // views are ignored.
        int id = view.getId();
        if (id == R.id.star1) {
          fragment.setRating(1);
        } else if (id == R.id.star2) {
          fragment.setRating(2);
        } else if (id == R.id.star3) {
          fragment.setRating(3);
        } else if (id == R.id.star4) {
          fragment.setRating(4);
        } else if (id == R.id.star5) {
          fragment.setRating(5);
        }
        return;
      }
    }
  }
}
