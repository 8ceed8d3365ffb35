/*
 * Controls the load events and link clicks of the media detail page's web view. A finished page
 * schedules MediaDetailTask code 3 half a second later. An HTTP error marks the detail as having
 * no intro and hides that section. No clicked link ever loads in the view: links whose scheme
 * contains the app's scheme text become in-app actions, and links whose path contains ".pdf" go to
 * an external viewer.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldenor.network.beans.sub.ActionData;

import app.account2.LoginManager;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.util.ActionHandlerKt;
import app.util2.AppUtils;

public final class MediaDetailWebViewClient extends WebViewClient {
    public final MediaDetailActivity activity;

    public final String url;

    public MediaDetailWebViewClient(MediaDetailActivity mediaDetailActivity, String str) {
        this.activity = mediaDetailActivity;
        this.url = str;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        // The Handler is bound to the calling thread's looper, which for WebViewClient callbacks
        // is the UI thread, so the task runs there 500 ms after the page finishes.
        new Handler().postDelayed(new MediaDetailTask(this.activity, 3), 500L);
    }

    @Override
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        MediaDetailActivity mediaDetailActivity = this.activity;
        mediaDetailActivity.noContentIntro = true;
        View rlContentIntro = mediaDetailActivity.rlContentIntro;
        if (rlContentIntro != null) {
            rlContentIntro.setVisibility(View.GONE);
        } else {
            // Raises the Kotlin uninitialized-property error when the intro view was never
            // assigned; the throw after it is never reached and only ends the branch.
            Intrinsics.throwUninitializedPropertyAccessException("rlContentIntro");
            throw null;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        MediaDetailActivity mediaDetailActivity = this.activity;
        // App links are handled natively, PDF links open in an external viewer
        if (request != null) {
            Uri url1 = request.getUrl();
            if (url1 != null) {
                String scheme = url1.getScheme();
                // The scheme is matched with a case-sensitive substring test.
                if (scheme != null && StringsKt.contains(scheme, "caldenor", false)) {
                    // The action is built from the clicked link. When no action results, the
                    // request falls through to the PDF check.
                    ActionData buildActionData = AppUtils.buildActionData(url1.toString(), "");
                    if (buildActionData != null) {
                        ActionHandlerKt.handleAction(mediaDetailActivity, buildActionData, LoginManager.getInstance().isLoggedIn(mediaDetailActivity.context));
                        return true;
                    }
                }
            }
        }
        if (request != null) {
            Uri url2 = request.getUrl();
            if (url2 != null) {
                String path = url2.getPath();
                // This is a case-sensitive substring test, so paths such as /docs/a.pdf and
                // /a.pdf/view both match, while .PDF does not.
                if (path != null && StringsKt.contains(path, ".pdf", false)) {
                    mediaDetailActivity.startActivity(new Intent("android.intent.action.VIEW", request.getUrl()));
                }
            }
        }
        // Every branch returns true, so the web view never loads a clicked link itself, and a link
        // that is neither an app action nor a PDF is dropped.
        return true;
    }
}
