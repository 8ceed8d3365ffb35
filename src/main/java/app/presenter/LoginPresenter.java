package app.presenter;

import android.content.Context;

import app.message.LoginMessageListener;

/** Holds the login screen, which shows its messages through LoginMessageListener. */
public final class LoginPresenter {
    public final Context context;
    public final LoginMessageListener view;

    public LoginPresenter(Context context, LoginMessageListener view) {
        this.context = context;
        this.view = view;
    }
}
