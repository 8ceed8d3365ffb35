/*
 * Opens the address from the SPOT_URL intent extra in a full-screen WebView with JavaScript and
 * zoom controls, and closes at once when no address is given. The back key steps through the page
 * history before leaving.
 */
package com.caldenor.prisaria;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class DigestContentSpotWebView extends Activity {
    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.webView = new WebView(this);
        setContentView(this.webView);

        try {
            String url = getIntent().getStringExtra("SPOT_URL");
            if ( url != null && !url.startsWith("http://") && !url.startsWith("https://") )
                url = "https://"+url;
            if ( url != null ) {
                this.webView.getSettings().setJavaScriptEnabled(true);
                this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                this.webView.getSettings().setBuiltInZoomControls(true);
                // A cached copy is used whenever one exists, even if it has expired, and the
                // network is used only otherwise.
                this.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                this.webView.loadUrl(url);
                this.webView.setWebViewClient(new LinkLoadingWebViewClient());
            } else {
                finish();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history. The default handling runs only when there is no
        // earlier page, or for any other key.
        if ((keyCode != KeyEvent.KEYCODE_BACK) || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return (true);
    }
}
