/*
 * Shows a subscription page in a WebView, loading the URL from the "subscribecelcomurl" extra with
 * JavaScript enabled and a channel cookie set for that URL when a channel is present. With no URL
 * it reports the subscribe result at once, and on destroy it sends a change notice to this app
 * only.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import account.ui.SubscribeManager;
import app.bookcase.model.AppState;
import app.util.MultiRoleHolder;
import com.caldenor.prisaria.base.BasePubuActivity;

/**
 * Celcom 訂閱頁面 Activity
 */
public class CelcomWebSubscribeActivity extends BasePubuActivity {
    public WebView webView;

    public CookieManager cookieManager;

    public String url;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_celcom_web_subscribe);

        webView = (WebView)findViewById(R.id.web);
        cookieManager = CookieManager.getInstance();

        // url stays null when the extra is absent, and urlstr then falls back to an empty string.
        if (getIntent().hasExtra("subscribecelcomurl")) {
            url = getIntent().getStringExtra("subscribecelcomurl");
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webSettings.setBuiltInZoomControls(true);
        // LOAD_CACHE_ELSE_NETWORK serves cached copies even when they are stale and goes to the
        // network only on a cache miss.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebChromeClient(new JsAlertChromeClient(0));
        activity = this;
        String urlstr = "";

        if (url != null) {
            urlstr = url;
        }

        if (TextUtils.isEmpty(url)) {
            SubscribeManager.INSTANCE.showSubscribeResult(activity, urlstr, null);
        }

        // The cookie is set and synced before loadUrl, so the first request already carries it.
        if (AppState.currentChannelId != null) {
            cookieManager.setCookie(urlstr, AppState.currentChannelId);
            CookieSyncManager.getInstance().sync();
        }
        webView.loadUrl(urlstr);
        webView.setWebViewClient(webViewClient);

    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so webViewClient
     * already holds this activity when onCreate attaches it.
     */
    public final MultiRoleHolder progressDialog = new MultiRoleHolder(26, false);

    public final SubscribeWebViewClient webViewClient = new SubscribeWebViewClient(this);

    public CelcomWebSubscribeActivity activity;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // setPackage limits the "t_star_change" broadcast to receivers in this app's own package.
        Intent intent = new Intent("t_star_change");
        intent.setPackage(getPackageName());

        sendBroadcast(intent);
    }
}
