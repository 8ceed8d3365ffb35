/*
 * WebViewClient for the SSO login page that watches navigations for a receive endpoint path. A
 * matching URL goes to a DispatchTask built with 24, the URL and a BookDetailCallback bound to the
 * activity. The task runs on a background thread and the WebView is told not to load that URL;
 * other URLs load normally.
 */
package app.redeem;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldenor.GtLifeWebSSOLoginActivity;
import com.caldenor.prisaria.BookDetailCallback;

import kotlin.text.StringsKt;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.video.listener.DispatchTask;

import kotlin.jvm.internal.Intrinsics;

public final class SsoWebViewClient extends WebViewClient {
    public final GtLifeWebSSOLoginActivity activity;

    public SsoWebViewClient(GtLifeWebSSOLoginActivity gtLifeWebSSOLoginActivity) {
        this.activity = gtLifeWebSSOLoginActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        Uri url = webResourceRequest.getUrl();

        String actualUrl = url.toString();
        Intrinsics.checkNotNullExpressionValue(actualUrl, "request.url.toString()");
        // The request-based override delegates to the string overload, so both WebView callback
        // styles apply the same URL rule.
        return shouldOverrideUrlLoading(webView, actualUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The match is a case-sensitive substring test; a null URL is left for the WebView to
        // handle.
        if (url == null || !StringsKt.contains(url, "api/mobile/aptg/1.0/receive", false)) {
            return false;
        }

        GtLifeWebSSOLoginActivity activity = this.activity;
        DispatchTask task = new DispatchTask(24, url, new BookDetailCallback(activity, 3));
        int defaultState = GtLifeWebSSOLoginActivity.DEFAULT_STATE;
        activity.getClass();

        // A new single-thread executor runs each matching URL, and shutdown after submit lets the
        // task finish before the thread ends.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(task);
        executorService.shutdown();
        // Returning true stops the WebView from loading the URL itself.
        return true;
    }
}
