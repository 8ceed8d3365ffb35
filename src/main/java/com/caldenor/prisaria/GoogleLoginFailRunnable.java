/*
 * Runs after a Google sign-in fails and reports what it can. If the result or its status is
 * missing, it only uploads a diagnostic line. Otherwise it uploads the status message and code,
 * closes the loading dialog and shows an alert whose body ends with the status code.
 */
package com.caldenor.prisaria;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import app.log.DebugUtils;
import app.support.DialogHelper;

public final class GoogleLoginFailRunnable implements Runnable {
  public final PubuLoginActivity activity;

  public final GoogleSignInResult result;

  public GoogleLoginFailRunnable(PubuLoginActivity activity, GoogleSignInResult result) {
    this.activity = activity;
    this.result = result;
  }

  @Override
  public final void run() {
    // The activity itself becomes the context when appContext is not yet set, because every later
    // call needs it.
    if(activity.appContext == null) {
      activity.appContext = activity;
    }
    if(result == null) {
      DebugUtils.uploadInBackground(activity.appContext, "user", "Google Login result == null");
    } else if(result != null && result.getStatus() == null) {
      DebugUtils.uploadInBackground(activity.appContext, "user", "Google Login result.getStatus() == null " );
    } else {
      // Only this branch closes the loading dialog. With status code 7, the alert body is the
      // LoginFail1 text followed by "(Google:7)", under a title that is the same LoginFail1 text.
      Integer errorCode = this.result.getStatus().getStatusCode();
      String message = this.result.getStatus().getStatusMessage();
      DebugUtils.uploadInBackground(activity.appContext, "user","Google Login failed  messge = " + message + " error code: " + errorCode);
      String showMessage = activity.appContext.getResources().getString(R.string.LoginFail1) + "(Google:" + errorCode.toString() + ")";
      activity.loadingDialog.dismissDialog();
      DialogHelper.getInstance().showAlert(activity.appContext, activity.appContext.getResources().getString(R.string.LoginFail1), showMessage, activity.appContext.getResources().getString(R.string.OK), null, null, null, true);
    }
  }
}
