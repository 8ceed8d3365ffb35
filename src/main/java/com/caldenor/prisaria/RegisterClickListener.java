/*
 * Validates the registration form on click. When nickname, e-mail and password all hold text, it
 * saves the nickname and e-mail on the activity and starts a PubuRegistrationTask with a nickname
 * check request. An empty field ends in the RegisterErrorNull toast.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.view.View;

import app.support.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public final class RegisterClickListener implements View.OnClickListener {

    public final PubuLoginActivity activity;

    public RegisterClickListener(PubuLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // appContext supplies the resources for each error toast below.
        Context appContext = activity.appContext;
        // The outer test requires nickname, e-mail and password text. Otherwise the generic
        // RegisterErrorNull toast is shown.
        if (activity.nicknameEdit.getText().length() != 0 && activity.emailEdit.getText().length() != 0 && activity.passwordEdit.getText().length() != 0) {

            if (activity.nicknameEdit.getText().length() > 0 && activity.emailEdit.getText().length() > 0 && activity.passwordEdit.getText().length() > 0) {
                // currentAccount and currentEmail are stored on the activity before the task is
                // started.
                activity.currentAccount = activity.nicknameEdit.getText().toString();
                activity.currentEmail = activity.emailEdit.getText().toString();
                String nickname = activity.currentAccount;
                activity.passwordEdit.getText().toString();
                // The task gets a single string map: taskName is checkNickName, nickName carries
                // the entered nickname and regist is the string true.
                Map<String, String> params = new HashMap<>();
                params.put("taskName", "checkNickName");
                params.put("nickName", nickname);
                params.put("regist", "true");
                new PubuRegistrationTask(activity).execute(params);
            } else if (activity.nicknameEdit.getText().length() > 0 && activity.emailEdit.getText().length() > 0 && activity.passwordEdit.getText().length() == 0) {
                activity.showPwdErrorAlert();
            } else if (activity.nicknameEdit.getText().length() == 0) {
                appContext = activity.appContext;
                ToastHelper.showToast(appContext, 20, appContext.getResources().getString(R.string.RegisterErrorNull));
            } else if (activity.passwordEdit.getText().length() == 0) {
                appContext = activity.appContext;
                ToastHelper.showToast(appContext, 20, appContext.getResources().getString(R.string.RegisterErrorNull));
            }
        } else {
            appContext = activity.appContext;
            ToastHelper.showToast(appContext, 20, appContext.getResources().getString(R.string.RegisterErrorNull));
        }
    }
}
