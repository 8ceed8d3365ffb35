/*
 * Drives the change-password page shown by ZiziChangePasswordActivity. It hides the activity's
 * loading view when a page finishes, and turns two custom-scheme URLs into closing the activity,
 * with or without an OK result. SSL errors go to the default WebViewClient handling.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Objects;

import app.log.DebugUtils;

public final class ChangePasswordWebViewClient extends WebViewClient {
    public final ZiziChangePasswordActivity activity;
    /**
     * Only tested for null before either custom URL is acted on; the finish and setResult calls go
     * to activity.
     */
    public final ZiziChangePasswordActivity checkActivity;

    public ChangePasswordWebViewClient(ZiziChangePasswordActivity ziziChangePasswordActivity, ZiziChangePasswordActivity ziziChangePasswordActivity2) {
        this.activity = ziziChangePasswordActivity;
        this.checkActivity = ziziChangePasswordActivity2;
    }

    @Override
    public final void onLoadResource(WebView webView, String str) {
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        // loadingView may be null, in which case hiding is skipped; it is hidden after every
        // finished page, not only the first.
        View loadingView = activity.loadingView;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        DebugUtils.ensureLoaded();
        // Throws NullPointerException for a null view before the default handler, which cancels
        // the load, is reached.
        Objects.requireNonNull(webView);
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        Uri parse = Uri.parse(str);
        ZiziChangePasswordActivity ziziChangePasswordActivity = checkActivity;
        ZiziChangePasswordActivity ziziChangePasswordActivity2 = activity;
        // A URL with the app's custom scheme and host changepasswordcancel closes the activity
        // without setting a result, so the caller gets RESULT_CANCELED; returning true keeps the
        // WebView from loading it.
        if (ziziChangePasswordActivity != null && Objects.equals(parse.getScheme(), "com.coursehub.reader") && Objects.equals(parse.getHost(), "changepasswordcancel")) {
            ziziChangePasswordActivity2.finish();
            return true;
        } else if (ziziChangePasswordActivity != null && Objects.equals(parse.getScheme(), "com.coursehub.reader") && Objects.equals(parse.getHost(), "changepassword")) {
            // -1 is Activity.RESULT_OK, reported only for the changepassword host.
            ziziChangePasswordActivity2.setResult(-1, new Intent());
            ziziChangePasswordActivity2.finish();
            return true;
        }
        // Returning false for any other URL lets the WebView load it by itself.
        return false;
    }
}
