package com.caldenor.prisaria;

import android.content.Context;

import app.dialog.DialogManager;
import app.support.TextHelper;

public final class PinVerifyRunnable implements Runnable {

  public final PinDialogOwner owner;

  public final String code;

  public PinVerifyRunnable(PinDialogOwner pinDialogOwner, String mData) {
    this.owner = pinDialogOwner;
    this.code = mData;
  }

  @Override
  public final void run() {
    // The loading dialog is hidden first, whatever the outcome.
    PinDialogOwner params = this.owner;
    params.activity.loadingDialog.hide();

    String mData = this.code;
    Context context = params.context;
    // A valid PIN is exactly six digits
    if (mData.equals("") || !TextHelper.isInteger(mData) || mData.length() != 6) {
      // Rejected codes include "12345" and "12a456", which get an error alert. A null code would
      // throw on equals.
      PubuLoginActivity
          aActivity =
          params.activity;
      aActivity.showErrorAlert(
          context,
          aActivity
              .getString(R.string.subscribeConnotConnectGateway));
    } else {
      // A valid code opens a confirm dialog. PinCodeCallback receives this runnable, so it can
      // read the code later.
      params.activity.dialogHelper.showConfirmDialog(
          context,
          true,
          DialogManager.getString(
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
