package com.caldenor;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.network.api.BaseApi;
import app.redeem.SsoWebViewClient;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.base.BasePubuActivity;

/**
 * GT Life web sign-in. The page ends on the receive endpoint, which SsoWebViewClient catches and
 * turns into the app login; a failed certification closes this screen.
 */
public class GtLifeWebSSOLoginActivity extends BasePubuActivity {
    public static final int DEFAULT_STATE = 0;

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_celcom_web_subscribe);
        webView = (WebView) findViewById(R.id.web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new SsoWebViewClient(this));
        webView.loadUrl("https://" + BaseApi.baseHost + "/api/mobile/aptg/1.0/login");
    }
}
