/*
 * Web page for changing the signed-in user's password. It loads the change-password page with the
 * user's email from LoginManager as a query parameter, hands navigation to
 * ChangePasswordWebViewClient, and then shows the loading indicator.
 */
package com.caldenor.prisaria;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.account2.LoginManager;

public final class ZiziChangePasswordActivity extends AppCompatActivity {

    public WebView webView;
    public View loadingView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_zizi_signup);

        String userEmail = LoginManager.getInstance().userState.email;

        loadingView = this.findViewById(R.id.loadingProgressBar);
        WebView webView = this.findViewById(R.id.web);
        this.webView = webView;
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(
                new ChangePasswordWebViewClient(this, this)
        );

        this.webView.loadUrl(
                "https://www.lessons.example/online/APPChangePassword.aspx?app=pubu&email=" +
                        Uri.encode(userEmail)
        );

        View view = this.loadingView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
