/*
 * Keeps link navigation inside WebviewActivity. Each URL the WebView would open is loaded into
 * contentWebView with the activity's extraHeaders instead, and the default handling is used only
 * when contentWebView is null. onPageStarted just defers to the superclass.
 */
package web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldenor.prisaria.WebviewActivity;

public final class WebClient extends WebViewClient {
    public final WebviewActivity activity;

    public WebClient(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if ( null != activity.contentWebView) {
            activity.contentWebView.loadUrl(url, activity.extraHeaders);
            return true; // Prevent default URL loading behavior
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
