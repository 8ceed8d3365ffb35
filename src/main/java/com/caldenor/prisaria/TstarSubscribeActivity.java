/*
 * Opens a JavaScript-enabled WebView for one of three flows chosen from intent extras: a product
 * checkout page, a given subscribe URL, or a POST to the subscribe endpoint with a mobile number.
 * Before loading, a channel id taken from the "tStarJSId" extra is stored in
 * AppState.currentChannelId and set as a cookie for the target URL. Page events go to
 * SubscribeWebViewClient. onDestroy dismisses the helper's dialogs and broadcasts "t_star_change"
 * within this app.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.prisaria.storage.AppConstants;
import app.bookcase.model.AppState;
import app.dialog2.SubscribeDialogManager;
import app.log.DebugUtils;
import app.util.MultiRoleHolder;

import com.caldenor.prisaria.base.BasePubuActivity;

import org.apache.http.util.EncodingUtils;

public class TstarSubscribeActivity extends BasePubuActivity {
    public boolean subscribe;
    public String mobile;
    public String produceId;
    public String subscribeUrl;
    public CookieManager cookieManager;
    public String tStarJsId;
    public WebView webView;
    public TstarSubscribeActivity activity;

    public final MultiRoleHolder loadingDialog = new MultiRoleHolder(26, false);
    public final SubscribeDialogManager cookieHelper = new SubscribeDialogManager();
    public final SubscribeWebViewClient webViewClient = new SubscribeWebViewClient(this);
    public final androidx.media.j_2 chromeClientListener = new androidx.media.j_2(this, 4);

    {
        // The empty default keeps produceId.length() usable when the intent has no produceId
        // extra.
        this.produceId = "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tstarweb);
        activity = this;
        this.webView = (WebView)this.findViewById(R.id.web);
        this.loadingDialog.initProgressDialog(activity, this.getResources().getString(R.string.dataloading));
        this.cookieManager = CookieManager.getInstance();

        String str = AppState.emptyText;

        DebugUtils.applyDeviceWorkaround("vibo");

        // Defaults to true, so when there is no extra and no product id, the subscribe URL branch
        // is taken.
        this.subscribe = this.getIntent().getBooleanExtra("Subscribe", true);

        if (this.getIntent().hasExtra("produceId")) {
            this.produceId = this.getIntent().getStringExtra("produceId");
        }

        if(this.getIntent().hasExtra("mobile")) {
            this.mobile = this.getIntent().getStringExtra("mobile");
        }

        if (this.getIntent().hasExtra("subscribeTstarUrl")) {
            this.subscribeUrl = this.getIntent().getStringExtra("subscribeTstarUrl");
        }

        if (this.getIntent().hasExtra("tStarJSId"))
        {
            this.tStarJsId = this.getIntent().getStringExtra("tStarJSId");
            DebugUtils.ensureReady();
            // Stored in shared AppState, where the cookie steps below read it; when the extra is
            // absent, any earlier value stays in place.
            AppState.currentChannelId = this.tStarJsId;
        }

        DebugUtils.ensureReady();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBuiltInZoomControls(true);
        // 1 is LOAD_CACHE_ELSE_NETWORK: cached content is used when present, even if stale.
        this.webView.getSettings().setCacheMode(1);
        this.webView.setWebChromeClient(new JsAlertChromeClient(1));
        try {
            if(this.produceId.length() > 0) {

                String url = "https://" + AppConstants.host + "/api/mobile/vibo/1.0/book/" + this.produceId + "/checkout";

                // The cookie is set only when a channel id exists; otherwise the page loads
                // without it.
                if (AppState.currentChannelId != null) {
                    cookieManager.setCookie(url, AppState.currentChannelId);
                    CookieSyncManager.getInstance().sync();
                }
                DebugUtils.applyDeviceWorkaround("vibo");

                this.webView.loadUrl(url);
            } else if(this.subscribe) {

                if (AppState.currentChannelId != null) {
                    cookieManager.setCookie(this.subscribeUrl, AppState.currentChannelId);
                    CookieSyncManager.getInstance().sync();
                }
                this.webView.loadUrl(this.subscribeUrl);
            } else{

                String url = "https://" + AppConstants.host + "/api/mobile/vibo/1.0/subscribe?mobile=" + this.mobile;
                DebugUtils.applyDeviceWorkaround("tstar");
                if (AppState.currentChannelId != null) {
                    DebugUtils.applyDeviceWorkaround("vibo");
                    cookieManager.setCookie(url, AppState.currentChannelId);
                    CookieSyncManager.getInstance().sync();
                }
                // Sent as a POST whose body is the form field _method=DELETE.
                webView.postUrl(url, EncodingUtils.getBytes("_method=DELETE", "BASE64"));

            }
        } catch (Exception e) {
            // Any failure in building or loading the URL is only printed, and the WebViewClient
            // below is attached either way.
            e.printStackTrace();
        }

        this.webView.setWebViewClient(this.webViewClient);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.cookieHelper.dismissDialogs();
        Intent broadcast = new Intent("t_star_change");
        broadcast.setPackage(getPackageName());
        sendBroadcast(broadcast);
    }
}
