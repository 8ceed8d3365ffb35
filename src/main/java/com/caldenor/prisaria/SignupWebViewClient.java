/*
 * WebViewClient for the signup page. It hides the loading view once a page finishes and passes SSL
 * errors to the default handling. It also catches the app-scheme "login" link to open the login
 * screen with the e-mail prefilled.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;
import app.log.DebugUtils;

public final class SignupWebViewClient extends WebViewClient {

    public final ZiziSignupActivity activity;

    public SignupWebViewClient(ZiziSignupActivity ziziSignupActivity) {
        this.activity = ziziSignupActivity;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        View loadingView = this.activity.loadingView;
        // The loading view may be absent, so it is only hidden when it exists.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onLoadResource(WebView webView, String str) {
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        DebugUtils.ensureLoaded();
        // The base WebViewClient cancels the load on an SSL error, so a page with a certificate
        // problem does not load.
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        Uri parse = Uri.parse(str);
        // The scheme and host must both match; Intrinsics.areEqual treats a missing scheme or host
        // as not equal without throwing.
        if (Intrinsics.areEqual(parse.getScheme(), "com.signuppartner.app") && Intrinsics.areEqual(parse.getHost(), "login")) {
            Intent intent = new Intent(this.activity, LoginActivity.class);
            intent.putExtra("account", parse.getQueryParameter("email"));
            // SINGLE_TOP together with CLEAR_TOP reuses an existing LoginActivity in the task and
            // removes the activities above it, instead of stacking a new login screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(intent);
        }
        // Returning true for every URL means the WebView never follows a link on its own, so links
        // other than the login one do nothing.
        return true;
    }
}
