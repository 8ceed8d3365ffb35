/*
 * Runs after a PIN code arrives for the login flow. It first dismisses the login activity's
 * loading dialog. It then shows a gateway error alert if the code is not a six-digit integer.
 * Otherwise it opens the PIN input dialog, whose callback wraps this runnable.
 */
package com.caldenor.prisaria;

import android.content.Context;

import app.dialog.DialogManager;
import app.support.TextHelper;

public final class PinVerifyRunnable implements Runnable {

  public final PubuLoginRunnable owner;

  public final String code;

  public PinVerifyRunnable(PubuLoginRunnable pinDialogOwner, String mData) {
    this.owner = pinDialogOwner;
    this.code = mData;
  }

  @Override
  public final void run() {
    PubuLoginRunnable params = this.owner;
    params.activity.loadingDialog.dismissDialog();

    String mData = this.code;
    Context context = params.context;
    // A valid PIN is exactly six digits
    if (mData.equals("") || !TextHelper.isInteger(mData) || mData.length() != 6) {
      // For example, "" and "12345" take this branch, the latter failing on length, while "123456"
      // passes when TextHelper accepts it as an integer.
      PubuLoginActivity
          aActivity =
          params.activity;
      aActivity.showErrorAlert(
          context,
          aActivity
              .getString(R.string.subscribeConnotConnectGateway));
    } else {
      // PinCodeCallback receives this runnable, so it can reach the owner and the received code
      // once the user answers.
      params.activity.dialogHelper.showInputDialog(
          context,
          true,
          DialogManager.getString2(
              context,
              R.string.verifyPIN),
          context
              .getResources()
              .getString(
                  R.string.registerSendPINMessage),
          "",
          new PinCodeCallback(
              this));
    }

  }

}
