/*
 * One click listener class serves every button of the book rating dialog, with the variant number
 * choosing the action: submitting through a worker thread, choosing or capturing a photo, removing
 * it, picking stars, and several ways of closing the dialog, two of which return a result type to
 * the caller. All variants read and write the activity's fields directly, such as photoPath,
 * photoBitmap, the picker dialog and the worker thread.
 */
package com.caldenor.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import app.crashreport.CrashReporter;
import app.analytics2.PermissionChecker;

import com.caldenor.library.R;

import java.io.File;

public final class FinishBookRatingClickListener implements View.OnClickListener {
    // Selects which of the dialog's click handlers this listener performs.
    public final int variant;
    public final FinishBookRatingDialogActivity activity;

    public FinishBookRatingClickListener(FinishBookRatingDialogActivity finishBookRatingDialogActivity, int i) {
        this.variant = i;
        this.activity = finishBookRatingDialogActivity;
    }

    @Override
    public final void onClick(View view) {
        FinishBookRatingDialogActivity activity = this.activity;
        switch (this.variant) {
            case 0: {
                // Without a photo the progress bar is preset to 50 before showing; with a photo it
                // is shown at whatever value it already holds.
                if (activity.photoPath != null) {
                    activity.getProgressDialog().show();
                } else {
                    ProgressDialog dialog = activity.getProgressDialog();
                    dialog.setProgress(50);
                    dialog.show();
                }
                // Start the worker thread unless one is still running.
                Thread thread = activity.workerThread;
                androidx.lifecycle.h0_2 task = activity.lifecycleListener;
                // A second tap while the thread runs only shows the dialog again, so the task
                // never runs twice at once.
                if (thread == null || !thread.isAlive()) {
                    activity.workerThread = new Thread(task);
                    activity.workerThread.start();
                }
                return;
            }
            case 1: {
                activity.startActivityForResult(new Intent("android.intent.action.PICK",
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), activity.requestSelectImage);
                activity.pickerDialog.dismiss();
                return;
            }
            case 2: {
                // Kept so the earlier photo path comes back if building the intent or starting the
                // camera throws, for example when no activity can handle the capture action.
                String previousPath = activity.photoPath;
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The name comes from the current time in milliseconds, so each capture gets
                    // its own file under commentTempPath.
                    activity.photoPath = activity.commentTempPath + System.currentTimeMillis() + ".jpg";
                    intent.putExtra("output", Uri.fromFile(new File(activity.photoPath)));
                    activity.startActivityForResult(intent, activity.requestCamera);
                    activity.pickerDialog.dismiss();
                } catch (Exception e) {
                    activity.photoPath = previousPath;
                    CrashReporter.saveCrashLog(activity, e);
                }
                return;
            }
            case 3: {
                activity.finish();
                return;
            }
            case 4: {
                // Remember that the user does not want to rate this book.
                String productId = activity.book.getProductId();
                SharedPreferences sharedPreferences = activity.getSharedPreferences("dont_want_to_rate", Context.MODE_PRIVATE);
                // apply saves asynchronously, keyed by the product id, so the flag outlasts this
                // dialog.
                sharedPreferences.edit().putBoolean(productId, true).apply();
                activity.finish();
                return;
            }
            case 5: {
                activity.finish();
                return;
            }
            case 6: {
                // If photo access is granted the picker opens; with storage permission it opens
                // only when no rationale is needed, otherwise nothing happens; with neither,
                // storage permission is requested.
                if (PermissionChecker.canAccessPhotos(activity)) {
                    activity.pickerDialog.show();
                } else if (PermissionChecker.hasStoragePermission(activity)) {
                    if (!PermissionChecker.needsPermissionRationale(activity)) {
                        activity.pickerDialog.show();
                    }
                } else {
                    PermissionChecker.requestStoragePermission(activity);
                }
                return;
            }
            case 7: {
                // Remove the chosen photo and restore the placeholder cover.
                if (activity.photoBitmap != null) {
                    // The view is reset to the placeholder before recycle, since a recycled bitmap
                    // must not be drawn again; clearing both fields marks that no photo is
                    // attached.
                    activity.addPhotoView.setImageResource(R.drawable.default_pubushow_cover);
                    activity.addPhotoLayout.setVisibility(View.GONE);
                    activity.photoBitmap.recycle();
                    activity.photoBitmap = null;
                    activity.photoPath = null;
                }
                return;
            }
            case 8: {
                Intent intent = new Intent();
                intent.putExtra("result_type", "series");
                // -1 is Activity.RESULT_OK; the caller receives result_type series here and
                // bookcase in variant 9.
                activity.setResult(-1, intent);
                activity.finish();
                return;
            }
            case 9: {
                Intent intent = new Intent();
                intent.putExtra("result_type", "bookcase");
                activity.setResult(-1, intent);
                activity.finish();
                return;
            }
            case 10: {
                activity.finish();
                return;
            }
            default: {
                // Any variant above 10 sets the rating from the clicked star's id, 1 to 5; clicks
                // on other views do nothing.
                int id = view.getId();
                if (id == R.id.star1) {
                    activity.updateStars(1);
                } else if (id == R.id.star2) {
                    activity.updateStars(2);
                } else if (id == R.id.star3) {
                    activity.updateStars(3);
                } else if (id == R.id.star4) {
                    activity.updateStars(4);
                } else if (id == R.id.star5) {
                    activity.updateStars(5);
                }
                return;
            }
        }
    }
}
