/*
 * Google API client listener that reacts to every connection failure in the same way. It shows a
 * one-button alert titled LoginFail1 with the GoogleNoConnectionError message and an OK button.
 * All texts come from the activity's appContext resources. The ConnectionResult is not examined,
 * so every failure code gives this same alert.
 */
package com.caldenor.prisaria;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import app.support.DialogHelper;

public final class GoogleConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    public final PubuLoginActivity activity;

    public GoogleConnectionFailedListener(PubuLoginActivity pubuLoginActivity) {
        this.activity = pubuLoginActivity;
    }

    @Override // com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        int i = PubuLoginActivity.defaultCode;
        DialogHelper dialogHelper = DialogHelper.getInstance();
        Context context = this.activity.appContext;
        dialogHelper.showAlert(context, context.getResources().getString(R.string.LoginFail1), this.activity.appContext.getResources().getString(R.string.GoogleNoConnectionError), this.activity.appContext.getResources().getString(R.string.OK), null, null, null, true);
    }
}
