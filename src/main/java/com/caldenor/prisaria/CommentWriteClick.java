/*
 * Opens the activity's pick dialog when the write-comment view is tapped, but first checks
 * permissions: if they are granted the dialog shows at once, and without a rationale to show, the
 * system permission request runs instead.
 */
package com.caldenor.prisaria;

import android.view.View;

import app.analytics2.PermissionChecker;

public final class CommentWriteClick implements View.OnClickListener {

  public final CommentPostActivity activity;

  public CommentWriteClick(CommentPostActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {

    if(v.getId()== R.id.comment_write) {
      if (!PermissionChecker.hasPermissions(activity.context)) {
        if (PermissionChecker.shouldShowRationale(activity)) {

          // While a rationale is due, the dialog opens only if the permissions are not permanently
          // denied; otherwise the tap does nothing.
          if (!PermissionChecker.isPermanentlyDenied(activity)) {
            activity.pickDialog.show();
          }
        } else {
          PermissionChecker.requestPermissions(activity);
        }
      } else {
        activity.pickDialog.show();
      }
    }
  }
}
