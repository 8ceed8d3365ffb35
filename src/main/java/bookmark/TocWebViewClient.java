package bookmark;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class TocWebViewClient extends WebViewClient {
    public final HtmlTocFragment owner;

    public TocWebViewClient(HtmlTocFragment parent) {
        this.owner = parent;
    }

    @Override
    public final void onPageFinished(WebView webview, String s) {
        super.onPageFinished(webview, s);
        owner.progressBar.setVisibility(View.INVISIBLE);
        owner.tocWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        if (url.contains("file:///")) {
            owner.tocWebView.setVisibility(View.INVISIBLE);

            owner.getClass();
            Intent intent = new Intent();
            intent.putExtra("innerLink", url);

            owner.getActivity().setResult(1, intent);
            owner.getActivity().finish();
            // Returning true stops the WebView from following the link itself.
            return true;
        }
        return super.shouldOverrideUrlLoading(webview, url);
    }
}
