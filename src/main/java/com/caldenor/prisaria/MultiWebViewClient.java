/*
 * One WebViewClient shared by three screens and chosen by mode: 0 for the book detail description,
 * 1 for the media detail intro, and any other value for the video info view. The target is cast to
 * the matching screen type wherever it is used. Modes 0 and 1 let the WebView follow links itself
 * and post a follow-up task half a second after a page finishes. The other mode blocks all
 * navigation and asks the page script to resize its container. On an HTTP error, each mode hides
 * its web content area.
 */
package com.caldenor.prisaria;

import kotlin.jvm.internal.Intrinsics;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tasks.TaskRunnable;

import com.example.pubushow.bottomview.VideoInfoView;

public final class MultiWebViewClient extends WebViewClient {
    public final int mode;
    /**
     * target must match mode, because a mismatched type throws ClassCastException at the cast in
     * the finish or error handler.
     */
    public final KeyEvent.Callback target;

    public MultiWebViewClient(KeyEvent.Callback callback, int i) {
        this.mode = i;
        this.target = callback;
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        switch(this.mode) {
            case 0:
                // Returning false lets the WebView load the link itself.
                return false;
            case 1:
                return false;
            default:
                // Returning true means the video info view never navigates away from its page.
                return true;
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        switch(this.mode) {
            case 0:
                super.onPageFinished(webView, str);
                // new Handler() binds to the calling thread's looper; WebViewClient callbacks
                // arrive on the UI thread, so the task runs there 500 ms later.
                new Handler().postDelayed(new TaskRunnable(this, 26), 500L);
                return;
            case 1:
                super.onPageFinished(webView, str);
                new Handler().postDelayed(new MediaDetailTask((MediaDetailActivity) this.target, 2), 500L);
                return;
            default:
                // A null webView throws Kotlin's UninitializedPropertyAccessException, just like a
                // lateinit read, so the throw null after it never runs.
                WebView webView2 = ((VideoInfoView) this.target).webView;
                if (webView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webview");
                    throw null;
                }
                // The script passes the body's scroll height plus 72 to MyApp.resize; for example,
                // a scrollHeight of 900 sends 972.
                webView2.loadUrl("javascript:MyApp.resize(document.body.scrollHeight + 72)");
                super.onPageFinished(webView, str);
                return;
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        switch(this.mode) {
            case 0:
                {
                    super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                    BookDetailActivity bookDetailActivity = (BookDetailActivity) this.target;
                    // descriptionLoaded is set even on an error, so the description counts as
                    // handled while its layout is hidden.
                    bookDetailActivity.descriptionLoaded = true;
                    bookDetailActivity.descLayout.setVisibility(View.GONE);
                    return;
                }
            case 1:
                {
                    super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                    MediaDetailActivity mediaDetailActivity = (MediaDetailActivity) this.target;
                    // noContentIntro records that the intro failed before its layout is hidden.
                    mediaDetailActivity.noContentIntro = true;
                    View view = mediaDetailActivity.rlContentIntro;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rlContentIntro");
                        throw null;
                    }
                    view.setVisibility(View.GONE);
                    return;
                }
            default:
                {
                    super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                    VideoInfoView videoInfoView = (VideoInfoView) this.target;
                    View webView2 = videoInfoView.webView;
                    if (webView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("webview");
                        throw null;
                    }
                    // On an error the web view is hidden and the plain description view is shown
                    // in its place; checkNotNull throws if description is null.
                    webView2.setVisibility(View.GONE);
                    View view2 = videoInfoView.description;
                    Intrinsics.checkNotNull(view2);
                    view2.setVisibility(View.VISIBLE);
                    return;
                }
        }
    }
}
