package com.facebook.share.internal;

import android.content.SharedPreferences;

import app.account2.LoginManager;

/**
 * Background step chosen by kind. Kind 1 records a Weibo access token and its uid in the login
 * settings, where the fast login of a saved WEIBO session reads them (SP_WEIBOTOKEN, openid).
 */
public final class WeiboTokenTask implements Runnable {
    public final int kind;
    public final Object b;
    public final Object c;

    public WeiboTokenTask(int kind, Object b, Object c) {
        this.kind = kind;
        this.b = b;
        this.c = c;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            SharedPreferences settings = LoginManager.getInstance().loginConfig.settings;
            settings.edit().putString("SP_WEIBOTOKEN", (String) b).putString("openid", (String) c).commit();
        }
    }
}
