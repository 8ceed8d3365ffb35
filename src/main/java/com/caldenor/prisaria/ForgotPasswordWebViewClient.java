/*
 * Drives the WebView of the forgot-password page: links are intercepted instead of loaded. Two
 * custom-scheme hosts end the activity, one as a cancel and one as a successful send with a toast
 * and RESULT_OK. The loading view is hidden when a page finishes, and pages with certificate
 * errors are cancelled.
 */
package com.caldenor.prisaria;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.log.DebugUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ForgotPasswordWebViewClient extends WebViewClient {

    public final ZiziForgotPasswordActivity activity;
    /**
     * Must be non-null for either custom-scheme link to act; it also serves as the toast's
     * context.
     */
    public final ZiziForgotPasswordActivity resultActivity;

    public ForgotPasswordWebViewClient(ZiziForgotPasswordActivity activity, ZiziForgotPasswordActivity resultActivity) {
        this.activity = activity;
        this.resultActivity = resultActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);

        // The cancel host finishes the activity without setting a result.
        if (resultActivity != null && Intrinsics.areEqual(uri.getScheme(), "com.bcccourse.zizi") && Intrinsics.areEqual(uri.getHost(), "forgetpasswordcancel")) {
            activity.finish();
        } else if (resultActivity != null && Intrinsics.areEqual(uri.getScheme(), "com.bcccourse.zizi") && Intrinsics.areEqual(uri.getHost(), "forgetpassword")) {
            Toast.makeText(resultActivity, activity.getResources().getString(R.string.forgotpassword_dialog_send_OK), Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }

        // Returning true for every URL keeps the WebView from navigating by itself, so links other
        // than the two hosts do nothing.
        return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        DebugUtils.ensureLoaded();
        // Pages with certificate errors are never loaded.
        handler.cancel();
    }
}
